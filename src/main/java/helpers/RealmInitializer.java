package helpers;

import android.content.Context;

import io.realm.Realm;

import java.util.Collections;
import java.util.List;

import startup.Initializer;

/** Opens the local store at start-up (run by startup.InitializationProvider from its manifest meta-data). */
public class RealmInitializer implements Initializer<Realm> {

    @Override
    public Realm create(Context context) {
        Realm.init(context);
        return Realm.getDefaultInstance();
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
