/*
 * Serialises model objects to JSON strings or bytes and back, using one Jackson ObjectMapper per
 * instance. The constructor records each interface-to-implementation pair twice: in
 * interfaceToImpl for decode's own lookup, and in a SimpleModule as Jackson abstract type
 * mappings. It then registers that module on the mapper and installs the codec itself as a
 * deserialisation problem handler. The encode and decode methods catch Jackson's checked
 * exceptions, log them and return null instead of throwing. install() makes a single instance both
 * the encoder and the decoder held by DataCodecHolder.
 */
package com.belritia.activemodel.core.data.jackson;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.DeserializationProblemHandler;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.belritia.activemodel.commands.CommandSetEvent;
import com.belritia.activemodel.commands.CommandSetEventPlain;
import com.belritia.activemodel.plain.commands.CommandArgumentImpl;
import com.belritia.activemodel.plain.commands.CommandArgumentPlain;
import com.belritia.activemodel.plain.commands.CommandExecutionChangePlain;
import com.belritia.activemodel.plain.commands.CommandPlain;
import com.belritia.activemodel.plain.commands.CommandSetPlain;
import com.belritia.activemodel.plain.dataview.DataViewCellPlain;
import com.belritia.activemodel.plain.dataview.DataViewChangePlain;
import com.belritia.activemodel.plain.dataview.DataViewHeadlinePlain;
import com.belritia.activemodel.plain.dataview.DataViewPlain;
import com.belritia.activemodel.plain.dataview.DataViewRowPlain;
import com.belritia.activemodel.plain.dataview.builder.DataViewPlainBuilder;
import com.belritia.activemodel.plain.statetree.StateTreeChangePlain;
import com.belritia.activemodel.plain.statetree.StateTreeNodePlain;
import com.belritia.activemodel.statetree.StateTreeChange;
import com.belritia.activemodel.statetree.StateTreeNode;
import com.belritia.openaccess.commands.Command;
import com.belritia.openaccess.commands.CommandArgument;
import com.belritia.openaccess.commands.CommandExecutionChange;
import com.belritia.openaccess.commands.CommandSet;
import com.belritia.openaccess.dataset.DataSetChange;
import com.belritia.openaccess.dataset.DataSetChangeImpl;
import com.belritia.openaccess.dataset.DataSetItem;
import com.belritia.openaccess.dataset.DataSetItemImpl;
import com.belritia.openaccess.dataview.DataView;
import com.belritia.openaccess.dataview.DataViewCell;
import com.belritia.openaccess.dataview.DataViewChange;
import com.belritia.openaccess.dataview.DataViewHeadline;
import com.belritia.openaccess.dataview.DataViewRow;
import com.belritia.openaccess.serialise.DataCodecHolder;
import com.belritia.openaccess.serialise.DataDecoder;
import com.belritia.openaccess.serialise.DataEncoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The jackson codec implementation of data codec.
 *
 */
public final class JacksonCodec extends DeserializationProblemHandler implements DataEncoder, DataDecoder {

    /**
     * Shared by all instances; failures log at error level, unknown input properties at debug
     * level.
     */
    static private final Logger LOG = LoggerFactory.getLogger(JacksonCodec.class.getName());

    /**
     * Fixed at construction and only reported through getMode; none of the encode or decode
     * methods here branch on it.
     */
    private final Mode mode;
    /**
     * Owned by this codec, but getMapper hands out this same instance, so configuration a caller
     * changes on it affects every later encode and decode.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Raw-typed map from an interface to the concrete class that decode reads into; written only
     * by addInterfaceMapping.
     */
    private final Map<Class,Class> interfaceToImpl = new HashMap<Class, Class>();

    /**
     * Holds the same pairs as Jackson abstract type mappings, so the mapper itself resolves
     * interface-typed properties nested inside decoded objects to their implementation classes.
     */
    private final SimpleModule module = new SimpleModule("OpenAccess Jackson Codec", Version.unknownVersion());
    
    
    /**
     * Creates the default AM ObjectMapper
     */
    public JacksonCodec()
    {
        // Delegates with Mode.NORMAL, the mode install() also ends up using.
        this(Mode.NORMAL);
    }
    
    /**
     * Creates the ObjectMapper to be used for serialising AM. Plain objects can
     * be transmitted with or without type information i.e. Plain versus Mixin
     * objects. This is a choice for the end user - weighing up the pros and cons 
     * appropriately.
     * @param modeParam the choice of encoding mode, com.belritia.openaccess.serialise.DataEncoder.Mode
     */
    public JacksonCodec(final Mode modeParam) {
        // All mappings are added before the module is registered on the mapper further down.
        this.mode = modeParam;

        // Data views.
        addInterfaceMapping(DataViewChange.class, DataViewChangePlain.class);
        addInterfaceMapping(DataViewCell.class, DataViewCellPlain.class);
        addInterfaceMapping(DataViewRow.class, DataViewRowPlain.class);
        addInterfaceMapping(DataViewHeadline.class, DataViewHeadlinePlain.class);
        addInterfaceMapping(DataView.class, DataViewPlain.class);

        // Data sets.
        addInterfaceMapping(DataSetItem.class, DataSetItemImpl.class);
        addInterfaceMapping(DataSetChange.class, DataSetChangeImpl.class);

        // State trees.
        addInterfaceMapping(StateTreeChange.class, StateTreeChangePlain.class);
        addInterfaceMapping(StateTreeNode.class, StateTreeNodePlain.class);

        // Commands and their arguments.
        addInterfaceMapping(CommandSet.class, CommandSetPlain.class);
        addInterfaceMapping(Command.class, CommandPlain.class);
        addInterfaceMapping(CommandArgument.class, CommandArgumentPlain.class);
        // Second mapping for CommandArgument; addInterfaceMapping replaces an existing key in
        // interfaceToImpl, so decode(json, CommandArgument.class) reads into CommandArgumentImpl
        // rather than CommandArgumentPlain.
        addInterfaceMapping(CommandArgument.class, CommandArgumentImpl.class);
        
        addInterfaceMapping(CommandSetEvent.class, CommandSetEventPlain.class);
        
        addInterfaceMapping(CommandExecutionChange.class, CommandExecutionChangePlain.class);
        
        // Registered only after every constructor mapping has been added to the module.
        this.mapper.registerModule(module);
        
        // Make unknown properties not cause any errors.
        this.mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        
        // Makes Jackson consult handleUnknownProperty below whenever an input field has no
        // matching property on the target class.
        this.mapper.addHandler(this);
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    /**
     * The generic bound guarantees that actual is a subtype of iface, which is what makes decode's
     * unchecked cast sound; a repeated iface overwrites its earlier entry in interfaceToImpl.
     */
    public <T> void addInterfaceMapping(final Class<T> iface, final Class<? extends T> actual) {
        interfaceToImpl.put(iface, actual);
        this.module.addAbstractTypeMapping(iface, actual);
    }

	public ObjectMapper getMapper()
    {
        return this.mapper;
    }
    
    @Override
    public <T> String encode(final T obj) {
        // Stays null if serialisation fails, so callers must check the result.
        String ret = null;
        try {
            ret = mapper.writeValueAsString(obj);
        } catch (JsonProcessingException jsonEx) {
            logEncodeError(jsonEx);
        }
        return ret;
    }

    @Override
    public <T> T decode(final String encodedObj, final Class<T> clazz) {

        T ret = null;
        try {
            // Example: decode(json, DataView.class) reads into DataViewPlain, while a class with
            // no entry, such as DataViewChangePlain in main, is used as given.
            Class typeToDecodeTo = (interfaceToImpl.containsKey(clazz)) ? interfaceToImpl.get(clazz) : clazz;
            // The cast holds because interfaceToImpl is written only through addInterfaceMapping,
            // whose bound ties each value to a subtype of its key.
            ret = (T) mapper.readValue(encodedObj, typeToDecodeTo);
        } catch (JsonParseException parseEx) {
            logDecodeError(parseEx);
        } catch (JsonMappingException mappingEx) {
            logDecodeError(mappingEx);
        } catch (IOException ioEx) {
            logDecodeError(ioEx);
        }
        return ret;
    }

    /**
     * Byte form of encode with the same null-on-failure contract.
     */
    public <T> byte[] encodeToBytes(final T obj) {
        byte[] ret = null;
        try {
            ret = mapper.writeValueAsBytes(obj);
        } catch (JsonProcessingException jsonEx) {
            logEncodeError(jsonEx);
        }
        return ret;
    }

    /**
     * Unlike decode, passes clazz straight to the mapper without the interfaceToImpl lookup, so an
     * interface type is resolved only through the module's abstract type mappings.
     */
    public <T> T decodeToBytes(final byte[] encodedObj, final Class<T> clazz) {

        T ret = null;
        try {
            ret = mapper.readValue(encodedObj, clazz);
        } catch (JsonParseException parseEx) {
            logDecodeError(parseEx);
        } catch (JsonMappingException mappingEx) {
            logDecodeError(mappingEx);
        } catch (IOException ioEx) {
            logDecodeError(ioEx);
        }
        return ret;
    }

    private void logDecodeError(final Exception e) {
        LOG.error("Decoding error", e);
    }

    private void logDecodeDebug(final String msg) {
        LOG.debug(msg);
    }

    private void logEncodeError(final Exception e) {
        LOG.error("Encoding error", e);
    }

    /**
     * One instance fills both roles, so the global encoder and decoder share a single mapper and
     * mapping table.
     */
    static public void install() {
        JacksonCodec codec = new JacksonCodec();
        DataCodecHolder.setEncoder(codec);
        DataCodecHolder.setDecoder(codec);
    }

    /**
     * Demonstration round trip: builds a two-by-two data view, wraps it in a POPULATED change,
     * prints its JSON, decodes that back as DataViewChangePlain and prints the recovered type.
     */
    public static void main(String[] args) {

        JacksonCodec codec = new JacksonCodec();

        DataViewChangePlain change = new DataViewChangePlain();
        change.setType(DataViewChange.Type.POPULATED);

        DataView dataView = DataViewPlainBuilder.builder()
                .colHeaders("col_0", "col_1")
                .row(DataViewPlainBuilder.rowBuilder()
                        .name("row_0")
                        .cell(DataViewPlainBuilder.cellBuilder().value("c_0x0"))
                        .cell(DataViewPlainBuilder.cellBuilder().value("c_0x1"))
                )
                .row(DataViewPlainBuilder.rowBuilder()
                        .name("row_1")
                        .cell(DataViewPlainBuilder.cellBuilder().value("c_1x0"))
                        .cell(DataViewPlainBuilder.cellBuilder().value("c_1x1"))
                )
                .build();

        change.setData(dataView);

        String json = codec.encode(change);
        System.out.println(json);
        DataViewChangePlain newChange = codec.decode(json, DataViewChangePlain.class);
        System.out.println(newChange.getType());
    }

    @Override
    public boolean handleUnknownProperty(final DeserializationContext ctxt, final JsonParser jp, final JsonDeserializer<?> deserializer, final Object beanOrClass, final String propertyName) throws IOException {
        // Only logs; returning false means this handler did not consume the property, so Jackson
        // falls back to FAIL_ON_UNKNOWN_PROPERTIES, which the constructor disabled, and skips the
        // value instead of failing the decode.
        logDecodeDebug(String.format("Encountered unknown property \"%s\" while deserializing \"%s\". Most probably due to newer version of Open Access node. Ignoring...", propertyName, beanOrClass.getClass().getSimpleName()));
        return false;
    }
}
