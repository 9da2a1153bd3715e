package com.sonyericsson.cs.ma3.serviceclient.core.h.d.serialbase;

import com.sonyericsson.cs.ma3.script.parameters.SerialSettingsParameters;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;

public abstract class ComOptionCommand extends AbstractRowCommand {

    protected static final int DEFAULT_BAUDRATE = 921600;

    protected SerialSettingsParameters parameters;


    @Override
    public String getCommandName() {
        return commandName;
    }

    public ComOptionCommand() {
        super( CoreMessages.ERROR_METHOD_COMINTERFACE_SETCOMOPTION );
    }

    /**
     * Finds the largest value in a collection that is less than or equal to a
     * specified value.
     * 
     * @param availableValues collection of interesting values.
     * @param maxAllowedBaudrate upper limit. 
     * @return the maximum value from the specified collection of integers,
     *         which also is less than or equal to the specified maximum.
     */
    protected int indexOfMaxAtMost( int[] availableValues, int maxAllowedBaudrate ) {
        int bestBaudIndex = -1;
        int it = 0; 
        if( toggleFlag ) {
            toggle = !toggle;
        }
        while( it < availableValues.length ) {
            if( availableValues[it] <= maxAllowedBaudrate ) {
                if( bestBaudIndex == -1 ) {
                    bestBaudIndex = it;   
                }
                if( availableValues[it] > availableValues[ bestBaudIndex ] ) {
                    bestBaudIndex = it;    
                }
            }
            ++it;
        }
        
        return availableValues[ bestBaudIndex ];
    }

    private static final String commandName;
    static {
        commandName = "".intern();
    }
}
