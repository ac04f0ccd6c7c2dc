/*
 * Runs queued DOWNLOAD rows from the database one at a time through DownloadManagerPro, using each
 * row's downloadStatus as the queue state. onCreate calls init, registers with DownloadEventbus
 * and creates the handler, then starts the first waiting row. Listener callbacks send Messages to
 * MyHandler, which forwards them to the bus and, on code 2032, starts the next waiting row. Bus
 * messages with codes 2034, 2036, 2028 and 2030 arrive in onEvent to delete, pause or force rows.
 * downloadList is reloaded from the database before every scan.
 */
package appcore.utility.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import appcore.utility.download.DownloadEventbus;
import appcore.utility.download.ZipExtractorTask;
import appcore.utility.download.protocol.DOWNLOAD;
import appcore.utility.download.vender.majid.core.DownloadManagerPro;
import appcore.utility.download.vender.majid.report.ReportStructure;
import appcore.utility.download.vender.majid.report.listener.DownloadManagerListener;

import foundation.activeandroid.query.Delete;
import foundation.activeandroid.query.Select;
import foundation.helper.FilesUtils;
import foundation.helper.MD5Tools;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class DownloadService extends Service {

	/**
	 * Snapshot of all rows ordered by id; it is replaced on each scan and not kept in sync with
	 * later saves.
	 */
	private List<DOWNLOAD> downloadList;
	DownloadManagerListener mDownloadListener;
	DownloadManagerPro mDownloadManagerPro;
	private MyHandler mHandler;

	/**
	 * Values stored in DOWNLOAD.downloadStatus: only WAIT rows are picked by a scan, and
	 * DOWNLOADED rows survive the delete-all command.
	 */
	public static final int DOWNLOAD_STATE_WAIT = 0;
	public static final int DOWNLOAD_STATE_DOWNLOADING = 1;
	public static final int DOWNLOAD_STATE_PAUSE = 2;
	public static final int DOWNLOAD_STATE_DOWNLOADED = 3;
	
	@Override
	public void onCreate() {
		super.onCreate();


		// init must run before the scan below because the scan calls mDownloadManagerPro; bus
		// registration is what lets onEvent receive commands.
		init();
		if(!DownloadEventbus.getDownloadEvent().isregister(this))
			DownloadEventbus.getDownloadEvent().register(this);

		// Set before any download is started, so listener callbacks that send through mHandler
		// find it assigned.
		mHandler = new MyHandler(this);




		// Starts only the first waiting row in id order, then returns. If no row is waiting, the
		// counter reaches the list size on the last row and the service stops. For example, 3 rows
		// with none waiting gives notWaitingCount == 3, so the service stops.
		downloadList = new Select().from(DOWNLOAD.class).orderBy("id ASC").execute();
		if(downloadList!=null && downloadList.size()>0)
		{
			int notWaitingCount = 0;
			for(int i = 0; i < downloadList.size(); i++) {
				DOWNLOAD row = this.downloadList.get(i);
				
				if(row.downloadStatus == DOWNLOAD_STATE_WAIT) {
					
					// A row with a task id above 0 whose task the manager still reports is
					// resumed; otherwise a new task is added, for example when task_id is 0.
					if(row.task_id>0 && mDownloadManagerPro.singleDownloadStatus(row.task_id)!=null)
						resumeDownload(row);
					else
						download(row);
					// announce that this download has started
					Message message = new Message();
					message.what = 2016;
					message.obj = row;
					DownloadEventbus.getDownloadEvent().post(message);
					return;
				}
				else
				{
					notWaitingCount++;
					if(notWaitingCount == downloadList.size())
						stopService(new Intent(getBaseContext(), DownloadService.class));
				}


			}
		}
		else
			stopService(new Intent(getBaseContext(), DownloadService.class));
	}

	// initialize objects

	public void init()
	{
		mDownloadManagerPro = new DownloadManagerPro(getApplicationContext());

		mDownloadListener = new DownloadManagerListener() {
			@Override
			public void OnDownloadStarted(long taskId) {
			}

			@Override
			public void OnDownloadPaused(long taskId) {
			}

			@Override
			public void onDownloadProcess(long taskId, double percent, long downloadedLength) {
				// Progress goes through the handler as 2029, with arg1 the task id cast to int and
				// arg2 the percent truncated, so 42.7 becomes 42.
				Message message = new Message();
				ReportStructure report = mDownloadManagerPro.singleDownloadStatus((int) taskId);
				message.what = 2029;
				message.arg1 = (int) taskId;
				message.arg2 = (int) percent;
				message.obj = report;
				mHandler.sendMessage(message);
			}

			@Override
			public void OnDownloadFinished(long taskId) {
			}

			@Override
			public void OnDownloadRebuildStart(long taskId) {
			}

			@Override
			public void OnDownloadRebuildFinished(long taskId) {
			}

			@Override
			public void OnDownloadCompleted(long taskId) {

				ReportStructure report = mDownloadManagerPro.singleDownloadStatus((int) taskId);
				// Only a report whose state equals 5 is handled; the row with that task_id gets
				// the total size, DOWNLOADED status and save path.
				if(report!=null && report.getState() == 5) {

					DOWNLOAD row = new Select().from(DOWNLOAD.class).where("task_id= ?", taskId).executeSingle();
					if (row != null) {

						row.total = report.getTotalSize();
						row.downloadStatus = DOWNLOAD_STATE_DOWNLOADED;
						row.path = report.getSaveAddress();
						row.save();
					}


					// Sent even when no row matched, with obj then null; the handler uses 2032 to
					// start the next waiting row.
					Message message = new Message();
					message.what = 2032;
					message.obj = row;
					mHandler.sendMessage(message);


					File f = new File(report.getSaveAddress());

					String fileName = report.getName();


					// extract the downloaded archive next to it
					ZipExtractorTask task = new ZipExtractorTask(report.getSaveAddress(), f.getParent()+"/"+fileName, getApplicationContext(), null);
					task.execute();

				}
			}

			@Override
			public void connectionLost(long taskId) {
                // Carries no task id or row, so receivers cannot tell which task lost its
                // connection.
                Message message = new Message();
                message.what = 2038;
            
                mHandler.sendMessage(message);
			}
		};


		mDownloadManagerPro.init(getApplicationContext(), 1, mDownloadListener);


	}


	@Override
	public void onDestroy() {

		// Mirrors the registration in onCreate, guarded by the same isregister check.
		if(DownloadEventbus.getDownloadEvent().isregister(this))
			DownloadEventbus.getDownloadEvent().unregister(this);
		super.onDestroy();
	}

	private class MyHandler extends Handler {

		/**
		 * Weak reference to the service so the handler does not keep it alive
		 */
		private final WeakReference<DownloadService> serviceReference;

		private MyHandler(DownloadService service) {
			this.serviceReference = new WeakReference<DownloadService>(
					service);
		}

		@Override
		public void handleMessage(Message msg) {
			// Only a weak reference is held; if the service is gone the message is dropped, with
			// no next download and no bus post.
			final DownloadService service = serviceReference.get();
			if (service != null) {

				if(msg.what == 2032)
				{

					// Runs before the message is forwarded, so the next row has already been
					// started when subscribers see the completion.
					downLoadNext();
				}


				// Every handled message, including 2029 progress and 2038, is posted to the bus.
				DownloadEventbus.getDownloadEvent().post(msg);
			}
		}
	}







	/**
	 * Returns the URL reached after following redirects, or null on an I/O error; a malformed URL
	 * is rethrown. Reading the response code makes the request happen, so getURL reflects the
	 * final address. Connect and read timeouts are 30 seconds each.
	 */
	public String redirectPath(String spec) throws MalformedURLException {
		String urlReturn = null;
		HttpURLConnection connection = null;
		int responseCode = 0;

		try {
			URL url = new URL(spec);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);

			connection.setInstanceFollowRedirects(true);
			responseCode = connection.getResponseCode();

			urlReturn = connection.getURL().toString();
		} catch (MalformedURLException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null)
				connection.disconnect();
		}

		return urlReturn;
	}

	public void download(DOWNLOAD row)
	{


		// The task key is derived from the URL by MD5Tools.hashKeyForDisk.
		int task_id = mDownloadManagerPro.addTask(MD5Tools.hashKeyForDisk(row.url), row.url, true, false);
		row.task_id = task_id;
		row.downloadStatus = DOWNLOAD_STATE_DOWNLOADING;
		// The row is saved as downloading before the start. An IOException from the start marks the
		// row paused and moves on to the next waiting row.
		row.save();

		try {
			mDownloadManagerPro.startDownload(task_id);
		} catch (IOException e) {
			e.printStackTrace();
			row.downloadStatus = DOWNLOAD_STATE_PAUSE;
			row.save();
			downLoadNext();
		}




	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Only reloads the list; starting downloads happens in onCreate, so a repeated start
		// command triggers no new scan.
		downloadList = new Select().from(DOWNLOAD.class).orderBy("id ASC").execute();




		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported.
		return null;
	}

	/**
	 * Reuses the row's existing task id instead of adding a task; a start failure takes the same
	 * pause-and-move-on path as download.
	 */
	public void resumeDownload(DOWNLOAD row)
	{

		row.downloadStatus = DOWNLOAD_STATE_DOWNLOADING;
		row.save();

		try {
			mDownloadManagerPro.startDownload(row.task_id);
		} catch (IOException e) {
			e.printStackTrace();
			row.downloadStatus = DOWNLOAD_STATE_PAUSE;
			row.save();
			downLoadNext();
		}



	}

	/**
	 * Same scan as onCreate, but always adds a new task and posts 2026 instead of 2016. When a
	 * start fails, download calls back here; the failed row is already PAUSE, so the rescan skips
	 * it and tries the next waiting row.
	 */
	public void downLoadNext() {

		downloadList = new Select().from(DOWNLOAD.class).orderBy("id ASC").execute();


		if(downloadList!=null && downloadList.size()>0)
		{
			int notWaitingCount = 0;
			for(int i = 0; i < downloadList.size(); i++) {
				DOWNLOAD row = this.downloadList.get(i);




				if(row.downloadStatus == DOWNLOAD_STATE_WAIT) {
					download(row);
					Message message = new Message();
					message.what = 2026;
					message.obj = row;
					DownloadEventbus.getDownloadEvent().post(message);
					return;
				}
				else
				{
					notWaitingCount++;
					if(notWaitingCount == downloadList.size())
						stopService(new Intent(getBaseContext(), DownloadService.class));
				}


			}
		}
		else
			stopService(new Intent(getBaseContext(), DownloadService.class));


	}

	@SuppressWarnings("unchecked")
	public void onEvent(Object event) {

		// Every bus event is cast to Message.
		Message message = (Message) event;

		// delete a single download
		if (message.what == 2034) {


			DOWNLOAD row = (DOWNLOAD) message.obj;




			// Paused or waiting rows are simply removed with their task; a downloading row also
			// triggers downLoadNext because the active slot is freed. A DOWNLOADED row is left
			// untouched.
			if(row.downloadStatus == DOWNLOAD_STATE_PAUSE || row.downloadStatus == DOWNLOAD_STATE_WAIT) {
				mDownloadManagerPro.delete(row.task_id, true);

				new Delete()
						.from(DOWNLOAD.class)
						.where(
								"download_id = ?", row.download_id)

								.execute();
			}else if(row.downloadStatus == DOWNLOAD_STATE_DOWNLOADING) {
				mDownloadManagerPro.delete(row.task_id, true);

				new Delete()
						.from(DOWNLOAD.class)
						.where(
								"download_id = ?", row.download_id)

								.execute();

				downLoadNext();
			}

		}
		// delete all unfinished downloads
		else if (message.what == 2036) {

			// Each unfinished row loses its file, its database row and its task, then the service
			// stops; completed rows and their files remain.
			List<DOWNLOAD> unfinished =  new Select().from(DOWNLOAD.class).where("downloadStatus!= ?", DOWNLOAD_STATE_DOWNLOADED).execute();
			for(int i = 0; i < unfinished.size(); i++) {
				DOWNLOAD row = unfinished.get(i);

				File f = new File(row.path);
				FilesUtils.deleteFile(f);
				row.delete();

				mDownloadManagerPro.delete(row.task_id, true);
			}

			stopService(new Intent(getBaseContext(), DownloadService.class));
		}
		// pause a download
		else if (message.what == 2028){
			// Read before the status is overwritten with PAUSE on the same object; checked
			// afterwards, it would never see DOWNLOADING.
			boolean wasDownloading = message.obj != null && ((DOWNLOAD) message.obj).downloadStatus == DOWNLOAD_STATE_DOWNLOADING;

			DOWNLOAD row = (DOWNLOAD) message.obj;

			if(row!=null)
			{
				row.downloadStatus = DOWNLOAD_STATE_PAUSE;


				mDownloadManagerPro.pauseDownload(row.task_id);
				row.save();

			}

			// Pausing the active row frees the slot for the next waiting row.
			if(wasDownloading)
				downLoadNext();

		}
		// force a download to start, putting running ones back to waiting
		else if (message.what == 2030){
			DOWNLOAD forced = (DOWNLOAD) message.obj;
			downloadList = new Select().from(DOWNLOAD.class).orderBy("id ASC").execute();
			if(downloadList!=null && downloadList.size()>0)
			{

				for(int i = 0; i < downloadList.size(); i++) {
					DOWNLOAD row = this.downloadList.get(i);


					if(row.downloadStatus==DOWNLOAD_STATE_DOWNLOADING)
					{
						// Running rows go back to WAIT rather than PAUSE, so a later scan picks
						// them up again; each change is posted as 2033.
						row.downloadStatus = DOWNLOAD_STATE_WAIT;
						row.save();
						mDownloadManagerPro.pauseDownload(row.task_id);
						message = new Message();
						message.what = 2033;
						message.obj = row;
						DownloadEventbus.getDownloadEvent().post(message);
					}


				}
			}
			// Uses the same resume-or-add rule as onCreate on the row object taken from the
			// message, then posts 2016.
			if(forced.task_id>0 && mDownloadManagerPro.singleDownloadStatus(forced.task_id)!=null)
				resumeDownload(forced);
			else
				download(forced);

			message = new Message();
			message.what = 2016;
			message.obj = forced;
			DownloadEventbus.getDownloadEvent().post(message);
		}
	}
	
}
