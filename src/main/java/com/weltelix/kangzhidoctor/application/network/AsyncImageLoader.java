package com.weltelix.kangzhidoctor.application.network;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.weltelix.kangzhidoctor.application.util.BusinessUtil;

import java.io.IOException;
import java.util.ArrayList;

public class AsyncImageLoader {

	String BasicUrl;
	private ArrayList<ImageLoadTask> taskQueue;
	// Worker that downloads queued images and posts the results to the handler
	private Thread thread = new Thread() {
		public void run() {
			while (true) {
				while (taskQueue.size() > 0) {
					try {
						// The queue is a plain ArrayList that both this thread and loadImage touch
						// under the lock on thread.
						ImageLoadTask task;
						synchronized (thread) {
							task = taskQueue.remove(0);
						}
						Bitmap bitmap = null;
						byte[] data = HttpTool.getBytes(BasicUrl + task.path,
								null, null, HttpTool.METHOD_GET);
						if (data != null)
							bitmap = BusinessUtil.getBitmap(data);
						task.bitmap = bitmap;
						// Tasks still waiting after this one, handed to the callback so it can
						// tell when the batch is done.
						synchronized (thread) {
							task.queueSize = taskQueue.size();
						}
						// The result is posted to the handler so the callback runs on the thread
						// that created the loader.
						Message msg = handler.obtainMessage(0, task);
						handler.sendMessage(msg);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Sleeps until loadImage calls notifyAll; the queue is checked again under the
				// lock so a task added meanwhile is not missed.
				synchronized (thread) {
					try {
						if (taskQueue.size() == 0)
							thread.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}

		};
	};

	public AsyncImageLoader(String url) {
		this.BasicUrl = url;
		taskQueue = new ArrayList<ImageLoadTask>();
		thread.start();
	}

	/**
	 * Always returns null; the bitmap arrives later through the callback, and nothing is queued
	 * for a null or empty path.
	 */
	public Bitmap loadImage(final String path, Callback callback) {
		if (path == null || "".equals(path))
			return null;
		ImageLoadTask task = new ImageLoadTask();
		task.path = path;
		task.callback = callback;
		synchronized (thread) {
			taskQueue.add(task);
			thread.notifyAll();
		}
		return null;
	}

	public interface Callback {
		public void imageLoaded(String path, Bitmap bitmap, int queueSize);

	}

	/**
	 * Bound to the looper of the thread that constructs the loader, so construct it on a thread
	 * that has one.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ImageLoadTask task = (ImageLoadTask) msg.obj;
			task.callback.imageLoaded(task.path, task.bitmap, task.queueSize);
		};
	};

	class ImageLoadTask {
		Bitmap bitmap;
		String path;
		Callback callback;
		int queueSize;
	}

}
