// Stand-in for com.avos.avoscloud.SaveCallback (LeanCloud SDK), written from MainActivity: told on
// the main thread when AVInstallation.saveInBackground has finished; e is null on success.
package com.avos.avoscloud;

public abstract class SaveCallback {

    public abstract void done(AVException e);
}
