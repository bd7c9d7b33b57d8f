package com.belritia.openaccess.serialise.jackson;

import com.belritia.openaccess.Data;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.util.Map;

/**
 * Writes a data object as the JSON object of its properties, which its {@code @JsonCreator(Map)}
 * constructor reads back.
 *
 * @param <T> Data type.
 */
public class OpenAccessDataSerialiser<T extends Data> extends StdSerializer<T> {

    /**
     * The same, also written with type information where a property asks for it.
     *
     * @param <T> Data type.
     */
    public static class AutoBeansCompatible<T extends Data> extends OpenAccessDataSerialiser<T> {

        public AutoBeansCompatible(final Class<T> type) {
            super(type);
        }

        @Override
        public void serializeWithType(final T value, final JsonGenerator gen, final SerializerProvider provider,
                                      final TypeSerializer typeSer) throws IOException {
            final WritableTypeId typeId = typeSer.writeTypePrefix(gen, typeSer.typeId(value, JsonToken.START_OBJECT));
            writeProperties(value, gen);
            typeSer.writeTypeSuffix(gen, typeId);
        }
    }

    public OpenAccessDataSerialiser(final Class<T> type) {
        super(type);
    }

    @Override
    public void serialize(final T value, final JsonGenerator gen, final SerializerProvider provider) throws IOException {
        gen.writeStartObject();
        writeProperties(value, gen);
        gen.writeEndObject();
    }

    protected void writeProperties(final T value, final JsonGenerator gen) throws IOException {
        for (Map.Entry<String, String> entry : value.getProperties().entrySet()) {
            gen.writeStringField(entry.getKey(), entry.getValue());
        }
    }
}
