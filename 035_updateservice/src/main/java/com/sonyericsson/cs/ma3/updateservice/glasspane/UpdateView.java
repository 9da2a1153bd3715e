/*
 * Contract of the update window: showing a BasePanel, switching the busy state, showing a titled
 * message, and running a DialogPanel while blocking for its LoadStatus. getInstaller exposes the
 * DialogService used for overlay dialogs.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import com.sonyericsson.cs.ma3.updateservice.ui.BasePanel;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.LoadStatus;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogService;

public interface UpdateView
{

	void showUpdateInfo( final BasePanel component, boolean responsive );

	DialogService getInstaller();

	void setBusy( boolean visible );

	void showMessage( String title, String message );

	LoadStatus runInBackground( final DialogPanel progressPanel );

}
