package com.belritia.activemodel.core;

import com.belritia.activemodel.commands.CommandExecutionService;
import com.belritia.activemodel.commands.CommandSetService;
import com.belritia.activemodel.dataset.DataSetService;
import com.belritia.activemodel.dataview.DataViewService;
import com.belritia.activemodel.statetree.StateTreeEvent;
import com.belritia.activemodel.statetree.StateTreeService;
import com.belritia.openaccess.Connection;

/**
 * The filler of the service repository, provides the setters for the various services.
 */
public interface InternalServiceRepository extends ServiceRepository {
    
    /**
     * Generic lookup and registration of services keyed by their class.
     */
    public <T extends Service> T getService(Class<T> c);
    public <T extends Service> void setService(Class<T> c, T service);
    
    /**
     * Set the DataView service.
     * 
     * @param serviceParam The DataView service to set.
     */
    public void setDataViewService(DataViewService serviceParam);

    public DataSetService getDataSetService();

    public void setDataSetService(DataSetService serviceParam);

    public StateTreeService getStateTreeService();
    
    /**
     * Gives the stream view of the state tree service next to the typed getter.
     */
    StreamService<StateTreeEvent> getStateTreeStreamService();
    
    /**
     * Set the State Tree service.
     * 
     * @param serviceParam The State Tree service to set.
     */
    public void setStateTreeService(StateTreeService serviceParam);

    /**
     * Get the DataView service.
     * 
     * @return The DataView service.
     */
    public DataViewService getDataViewService();

    /**
     * Sets the connection that getOpenAccessConnection returns.
     */
    public void setOpenAccessConnection(Connection connection);

    /**
     * Set the Command Set service.
     * 
     * @param serviceParam The Command Set service to set.
     */
    public void setCommandSetService(CommandSetService serviceParam);
    
    /**
     * @return The Command Set service.
     */
    public CommandSetService getCommandSetService();
    
    /**
     * @return The command execution service registered.
     */
    public CommandExecutionService getCommandExecutionService();
    
    /**
     * Set the command execution service.
     * 
     * @param service The Command Execution service to set.
     */
    public void setCommandExecutionService(CommandExecutionService service);
}
