/*
 * Holds services in a map keyed by service class; the data view, state tree and data set accessors
 * are thin wrappers over getService and setService for their own class keys. The OpenAccess
 * connection and the two command services live in separate fields, so start and stop never reach
 * them. Each stream-service getter wraps whichever service is currently registered for its kind in
 * a new wrapper. start marks the repository started before starting every mapped service, and stop
 * stops them first, then marks it stopped.
 */
package com.belritia.activemodel.plain.core;

import com.google.common.collect.Maps;
import com.belritia.activemodel.commands.CommandExecutionService;
import com.belritia.activemodel.commands.CommandSetService;
import com.belritia.activemodel.core.InternalServiceRepository;
import com.belritia.activemodel.core.Service;
import com.belritia.activemodel.core.StreamService;
import com.belritia.activemodel.dataset.DataSetEvent;
import com.belritia.activemodel.dataset.DataSetService;
import com.belritia.activemodel.dataset.DataSetStreamWrapper;
import com.belritia.activemodel.dataview.DataViewEvent;
import com.belritia.activemodel.dataview.DataViewService;
import com.belritia.activemodel.dataview.DataViewStreamWrapper;
import com.belritia.activemodel.statetree.StateTreeEvent;
import com.belritia.activemodel.statetree.StateTreeService;
import com.belritia.activemodel.statetree.StateTreeStreamWrapper;
import com.belritia.openaccess.Connection;
import com.belritia.startable.DefaultStartable;
import com.belritia.startable.Startable;

import java.util.Collection;
import java.util.Map;

/**
 * Generic implementation of {@link InternalServiceRepository} that is usable by other model
 * implementations.
 * 
 */
public class ServiceRepositoryPlain implements InternalServiceRepository {

    private Connection oaConn;
    private CommandSetService css;
    private CommandExecutionService ces;
    /**
     * Keyed by the exact class passed to setService, so a lookup succeeds only with that same
     * class object, not a subtype or supertype.
     */
    private final Map<Class<? extends Service>, Service> services = Maps.newHashMap();
    private final DefaultStartable startable = new DefaultStartable();

    @Override
    public final <T extends Service> T getService(Class<T> serviceType) {
        // Unchecked cast; returns null when nothing is stored for the class.
        return (T) services.get(serviceType);
    }

    @Override
    public final <T extends Service> void setService(Class<T> serviceType, T service) {
        // A null service is ignored, so an entry, once set, can be replaced but never cleared
        // through this method.
        if (service != null) {
            services.put(serviceType, service);
        }
    }

    @Override
    public final DataViewService getDataViewService() {
        return getService(DataViewService.class);
    }

    @Override
    public final void setDataViewService(DataViewService dataViewService) {
        setService(DataViewService.class, dataViewService);
    }

    @Override
    public final StateTreeService getStateTreeService() {
        return getService(StateTreeService.class);
    }

    @Override
    public final void setStateTreeService(StateTreeService stateTreeService) {
        setService(StateTreeService.class, stateTreeService);
    }

    @Override
    public final DataSetService getDataSetService() {
        return getService(DataSetService.class);
    }

    @Override
    public final void setDataSetService(DataSetService dataSetService) {
        setService(DataSetService.class, dataSetService);
    }

    @Override
    public final Connection getOpenAccessConnection() {
        return oaConn;
    }

    @Override
    public final void setOpenAccessConnection(Connection connection) {
        oaConn = connection;
    }

    @Override
    public final CommandSetService getCommandSetService() {
        return css;
    }

    @Override
    public final void setCommandSetService(CommandSetService commandSetService) {
        css = commandSetService;
    }

    @Override
    public final CommandExecutionService getCommandExecutionService() {
        return ces;
    }

    @Override
    public final void setCommandExecutionService(CommandExecutionService commandExecutionService) {
        ces = commandExecutionService;
    }

    @Override
    public final StreamService<StateTreeEvent> getStateTreeStreamService() {
        // Built fresh on every call around the current service, which is null if none has been
        // set.
        return new StateTreeStreamWrapper(getStateTreeService());
    }

    @Override
    public final StreamService<DataViewEvent> getDataViewStreamService() {
        return new DataViewStreamWrapper(getDataViewService());
    }

    @Override
    public final StreamService<DataSetEvent> getDataSetStreamService() {
        return new DataSetStreamWrapper(getDataSetService());
    }

    @Override
    public final void start() {
        // The repository's own state changes first, then every service in the map is started; stop
        // reverses this order.
        startable.start();

        DefaultStartable.startAll(getServices());
    }

    @Override
    public final void stop() {
        DefaultStartable.stopAll(getServices());

        startable.stop();
    }

    /**
     * The map's live values view, so services set later show up in it.
     */
    final Collection<? extends Service> getServices() {
        return services.values();
    }

    @Override
    public final Startable.RunningState getRunningState() {
        return startable.getRunningState();
    }

}
