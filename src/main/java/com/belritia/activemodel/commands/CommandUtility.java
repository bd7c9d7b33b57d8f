/*
 * Turns the asynchronous stream services into blocking calls. Each method subscribes a callback,
 * waits on a latch of count one, then returns the captured result or throws CommandException.
 * Callbacks may run on another thread, so results pass back through ObjectWrapper holders that are
 * filled before the latch is released. A timeout of zero waits without limit, and a negative
 * timeout is rejected before any query is made.
 */
package com.belritia.activemodel.commands;

import com.google.common.base.Preconditions;
import com.belritia.activemodel.core.StreamCallback;
import com.belritia.activemodel.core.StreamQuery;
import com.belritia.openaccess.commands.CommandExecution;
import com.belritia.openaccess.commands.CommandSet;
import com.belritia.util.ObjectWrapper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Class providing methods to wait for responses
 */
public final class CommandUtility {
    
    public static CommandSet listCommands(final CommandSetService service, final StreamQuery query, final int timeout, final TimeUnit timeoutUnit) {
        Preconditions.checkArgument(timeout >= 0, "Timeout must be positive or zero");
        final ObjectWrapper<CommandSet> ret = new ObjectWrapper<CommandSet>(null);
        final ObjectWrapper<Exception> error = new ObjectWrapper<Exception>(null);
        final CountDownLatch latch = new CountDownLatch(1);
        
        // The first event or error releases the wait. Later callbacks only count an exhausted
        // latch down again, which does nothing, so they neither block nor fail.
        service.query(query, new StreamCallback<CommandSetEventPlain>() {
            
            @Override
            public void onStreamEvent(final CommandSetEventPlain event) {
                // An event with an error releases the wait too, and the waiting caller throws it.
                if (event.getError() == null) {
                    ret.setObject(event.getSource());
                } else {
                    error.setObject(event.getError());
                }
                latch.countDown();
            }
            
            @Override
            public void error(final Exception ex) {
                error.setObject(ex);
                latch.countDown();
            }
        });
        
        // The wait ends with a timeout, an interrupt or the latch. On a timeout, the exception is
        // thrown before the error holder is checked, so a late error is reported as a timeout.
        try {
            if (timeout == 0) {
                latch.await();
            } else if (!latch.await(timeout, timeoutUnit)) {
                throw new CommandException("Timed out waiting for response to list commands for " + query);
            }
        } catch (InterruptedException e) {
            throw new CommandException("Wait was interrupted", e);
        }
        if (error.getObject() != null) {
            throw new CommandException("Error listing commands for " + query, error.getObject());
        }
        
        // The result is null when the event carried neither a source nor an error.
        return ret.getObject();
    }
    
    public static CommandExecution executeCommand(final CommandExecutionService service, final CommandExecutionQuery query, final int timeout, final TimeUnit unit) {
        Preconditions.checkArgument(timeout >= 0, "Timeout must be positive or zero");
        
        final CountDownLatch latch = new CountDownLatch(1);
        final ObjectWrapper<CommandExecution> retWrapper = new ObjectWrapper<CommandExecution>(null);
        final ObjectWrapper<Exception> error = new ObjectWrapper<Exception>(null);
        service.query(query, new StreamCallback<CommandExecutionEvent>() {
            
            // Events whose change status is anything other than COMPLETE are ignored, so the wait
            // lasts until completion, an error or the timeout.
            @Override
            public void onStreamEvent(final CommandExecutionEvent event) {
                if (event.getChange().getStatus() == CommandExecution.Status.COMPLETE) {
                    retWrapper.setObject(event.getSource());
                    latch.countDown();
                }
            }
            
            @Override
            public void error(final Exception ex) {
                error.setObject(ex);
                latch.countDown();
            }
        });
        
        try {
            if (timeout == 0) {
                latch.await();
            } else if (!latch.await(timeout, unit)) {
                throw new CommandException("Timed out waiting for executing " + query.getCommandID() + " on " + query.getItemID());
            }
        } catch (InterruptedException ex) {
            throw new CommandException("Wait was interrupted whilst executing " + query.getCommandID() + " on " + query.getItemID(), ex);
        }
        // Stream errors take precedence over the execution result, even if a COMPLETE event also
        // arrived.
        if (error.getObject() != null) {
            throw new CommandException("Error executing " + query.getCommandID() + " on " + query.getItemID(), error.getObject());
        }
        
        final CommandExecution ret = retWrapper.getObject();
        // The change must report COMPLETE to release the wait, but the execution itself may still
        // hold FAILURE. In that case its content becomes the exception message.
        if ((ret != null) && (ret.getStatus() == CommandExecution.Status.FAILURE)) {
            throw new CommandException(ret.getContent());
        }
        
        return ret;
    }
}
