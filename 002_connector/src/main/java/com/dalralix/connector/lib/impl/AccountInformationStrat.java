/*
 * Completes AccountInformation for strategy use. Testing and demo status are read from the engine
 * type, and the terminal path is the canonical path of the strategy context's files directory.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IEngine;
import com.dalralix.connector.engine.controller.ConnectorController;

import java.io.IOException;

public class AccountInformationStrat extends AccountInformation {

    public AccountInformationStrat(ConnectorController con) {
        super(con);
    }

    @Override
    public boolean IsTesting() {
        return getEngine().getType() == IEngine.Type.TEST;
    }

    @Override
    public boolean IsDemo() {
    	return getEngine().getType() == IEngine.Type.DEMO;    	
    }
    
    @Override
    public String TerminalPath() {
        // If the canonical path cannot be resolved, the stack trace is printed and null is
        // returned.
        try {
            return getStrategyContext().getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
