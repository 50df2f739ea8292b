/*
 * Carries a connection together with its request as one pair in LiveData, so observers receive
 * both at once. setInfo uses setValue, so it has to run on the main thread, and either half of the
 * pair may be null.
 */
package de.talnolor.tariff;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import de.talnolor.data.Connection;
import de.talnolor.data.request.connection.ConnectionRequest2;

public class TariffInfoBoxListViewModel extends ViewModel {

    @NonNull
    private final android.arch.lifecycle.MutableLiveData<Pair<Connection, ConnectionRequest2>> infoBoxData = new android.arch.lifecycle.MutableLiveData<>();

    public void setInfo(@Nullable Connection connection, @Nullable ConnectionRequest2 connectionRequest){
        infoBoxData.setValue(new Pair<>(connection, connectionRequest));
    }

    @NonNull
    public LiveData<Pair<Connection, ConnectionRequest2>> getInfo(){
        return infoBoxData;
    }
}
