// Stand-in for the platform module com.e1c.g5rt.app.manager.lifecycle.spi.
package com.e1c.g5rt.app.manager.lifecycle.spi;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.util.Collection;
import java.util.List;

/**
 * Gives the application manager a component's part in each lifecycle action of an application.
 */
public interface IAppLifecycleActionProvider {

    IInitializationAction initialize();

    IStartAction start();

    IStopAction stop();

    IStopFastAction stopFast();

    IConvertAction convert();

    IDeleteAction delete();

    IUpdateAction update();

    /**
     * A component's part in one lifecycle action, run after the parts of its dependencies.
     */
    interface IAction {

        LifecycleComponent getComponent();

        default Collection<LifecycleComponent> getDependencies() {
            return List.of();
        }

        default void checkPreconditions(G5ApplicationId applicationId, IAppLifecycleActionPreconditionsObserver observer) {
            observer.preconditionsMet();
        }

        void perform(G5ApplicationId applicationId, IAppLifecycleActionObserver observer);

        default void rollback(G5ApplicationId applicationId, IAppLifecycleActionObserver observer) {
            observer.noActionNecessary();
        }
    }

    /**
     * Prepares the component for a new application.
     */
    interface IInitializationAction extends IAction {
    }

    /**
     * Starts the component's work for an application.
     */
    interface IStartAction extends IAction {
    }

    /**
     * Stops the component's work for an application.
     */
    interface IStopAction extends IAction {
    }

    /**
     * Stops the component's work for an application at once.
     */
    interface IStopFastAction extends IAction {
    }

    /**
     * Brings the component's data of an application to the current format.
     */
    interface IConvertAction extends IAction {
    }

    /**
     * Removes the component's data of an application.
     */
    interface IDeleteAction extends IAction {
    }

    /**
     * Takes the component through an update of an application.
     */
    interface IUpdateAction extends IAction {
    }
}
