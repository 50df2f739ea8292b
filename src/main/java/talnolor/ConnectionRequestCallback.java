/*
 * No-op ConnectionListActions in which every method is empty. requestLoad, onRequestStarted and
 * requestAction are final, so subclasses can override only updateConnection, requestLoadFor and
 * onCancel.
 */
package talnolor;

public class ConnectionRequestCallback implements ConnectionListActions {
    @Override
    public void updateConnection(Connection connection, ConnectionSearchResult connectionList) {
    }

    @Override
    public final void requestLoad(ConnectionListActions.LoadMode loadMode) {
    }

    @Override
    public void requestLoadFor(ConnectionListActions.LoadMode loadMode, ConnectionSearchResult connectionList) {
    }

    @Override
    public final void onRequestStarted() {
    }

    @Override
    public final void requestAction(ConnectionListActions.LoadMode loadMode) {
    }

    @Override
    public void onCancel() {
    }
}
