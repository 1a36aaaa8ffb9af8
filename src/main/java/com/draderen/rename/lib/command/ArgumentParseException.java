/*
 * Signals that parse rejected an input; onCommand catches and reports it.
 */
package com.draderen.rename.lib.command;

public final class ArgumentParseException extends Exception {

    public ArgumentParseException() {
        super();
    }

}
