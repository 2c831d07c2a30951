/*
 * Callbacks for a player to report start, error and completion.
 */
package com.zenlerix.money.mimi.view;

public interface PlayInterface {

    void start();

    void playError();

    void playComplete();
}
