/*
 * Loads bitmaps by URL through a three-level lookup: a synchronized map of soft references keyed
 * by the MD5 of the URL, then a JPEG file named after that hash in the image directory, then an
 * HTTP download. The display overloads do the lookup on the 10-thread pool and pass downloads to
 * the 4-thread pool. Results go back as a Message to a Handler made on the calling thread, which
 * sets the bitmap only if the ImageView's tag still equals the URL. Downloads write the file,
 * cache the bitmap and notify a CompleteListener. Callers must tag the view with the URL before
 * calling display, or nothing is shown.
 */
package com.weltelix.kangzhidoctor.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.network.HttpTool;
import com.weltelix.kangzhidoctor.application.util.BusinessUtil;
import com.weltelix.kangzhidoctor.application.util.ConstantsUtil;
import com.weltelix.kangzhidoctor.application.util.ImageUtil;
import com.weltelix.kangzhidoctor.application.util.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @title 图片加载类
 * 
 */
public class FinalBitmap {

	/**
	 * Created lazily by getInstance; its synchronized modifier keeps the null check and the
	 * assignment together, so only one instance is built.
	 */
	private static FinalBitmap instance = null;

	/**
	 * A single shared listener: whichever listener was set last receives completions for every
	 * display download, including downloads started before it was set.
	 */
	private CompleteListener listener;

	public static interface CompleteListener {
		public void complete(String url, Bitmap bitmap);
	}

	/**
	 * 下载图片的线程池
	 */
	private ExecutorService downLoadPool = Executors.newFixedThreadPool(4);
	/**
	 * 显示图片的线程池
	 */
	private ExecutorService displayPool = Executors.newFixedThreadPool(10);

	/**
	 * Soft references let the GC reclaim cached bitmaps under memory pressure. A reclaimed entry
	 * stays in the map holding a cleared reference until a lookup finds it and removes it.
	 */
	private Map<String, SoftReference<Bitmap>> imageCache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	private FinalBitmap() {
	}

	/**
	 * 获取实例
	 * 
	 * @return 图片加载方法类的实例
	 */
	public synchronized static FinalBitmap getInstance() {
		if (null == instance) {
			instance = new FinalBitmap();
		}
		return instance;
	}

	public void setCompleteListener(CompleteListener listener) {
		this.listener = listener;
	}

	/**
	 * 指定view的宽度，高度，以此按view的宽度等比例适配和裁剪服务器的图片
	 * 
	 * @param imageView
	 *            要显示的view
	 * @param url
	 *            要显示的图片地址
	 * @param width
	 *            imageview的宽度
	 * @param height
	 *            imageview的高度
	 */
	public synchronized void display(final ImageView imageView, final String url, final int width, final int height) {
		// The no-argument Handler binds to the Looper of the calling thread, so display must be
		// called from a thread with a Looper, normally the UI thread. The tag check drops results
		// for views that have since been rebound to another URL.
		final Handler imageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj != null && imageView != null && imageView.getTag() != null
						&& url.equals(imageView.getTag())) {
					imageView.setImageBitmap((Bitmap) msg.obj);
				}
			}
		};

		displayPool.execute(new Runnable() {
			// One message per request; each path below sends it at most once.
			Message msg = Message.obtain();

			@Override
			public void run() {
				// A null or blank URL sends nothing, so the view keeps its current image.
				if (url != null && !"".equals(url.trim())) {
					String md5 = MD5Util.MD5(url);
					// If the cached reference has been cleared, the entry is removed and the
					// lookup falls through to the disk file.
					if (imageCache.containsKey(md5)) {
						SoftReference<Bitmap> reference = imageCache.get(md5);
						Bitmap bitmap = reference == null ? null : reference.get();
						if (bitmap != null) {
							// The cache keeps the unscaled bitmap, and scaling is redone on every
							// hit, so different view sizes can share one entry.
							bitmap = setDrawable(width, height, bitmap);
							msg.obj = bitmap;
							imageHandler.sendMessage(msg);
							return;
						} else {
							imageCache.remove(md5);
						}
					}
					// All methods build this same path, so the disk cache is shared between them.
					String path = ConstantsUtil.IMAGE_CAMERA_SAVE_FILE + "/" + md5 + ".jpg";
					File file = new File(path);
					if (file.exists()) {
						Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), null);
						if (bitmap != null && bitmap.getWidth() > 0) {
							imageCache.put(md5, new SoftReference<Bitmap>(bitmap));
							bitmap = setDrawable(width, height, bitmap);
							msg.obj = bitmap;
							imageHandler.sendMessage(msg);
							return;
						} else {
							// A file that does not decode is deleted, so the download below can
							// write a fresh copy.
							deleteCacheFile(file);
						}
					}
					/**
					 * 如果缓存和sd卡中都没有读到图片就开启一个线程联网获取
					 */
					downLoadPool.execute(new Runnable() {
						@Override
						public void run() {
							Bitmap bitmap = null;
							try {
								/**
								 * 从服务器上读取图片，并且进行压缩
								 */
								byte[] b = HttpTool.getBytes(url, null, null, 1);
								// If the bytes are null, msg.obj stays null and the handler
								// ignores the message.
								if (b != null) {
									Bitmap bmp = ImageUtil.getBitmap(b, width, height);
									// Targets about 15 KB and returns the file decoded again, or
									// null if the write failed. The early return still runs the
									// finally, which sends an empty message.
									bitmap = saveToSDCARD(path, bmp, true, 15);
									if (bitmap == null) {
										return;
									}
									imageCache.put(md5, new SoftReference<Bitmap>(bitmap));
									/**
									 * 按照指定的宽度来精确适配服务器的图片
									 */
									bitmap = setDrawable(width, height, bitmap);
									if (listener != null) {
										// The listener gets the URL with its first occurrence of
										// BaseApplication.ip removed.
										listener.complete(url.replaceFirst(BaseApplication.ip, ""), bitmap);
									}
								}
								msg.obj = bitmap;
							} catch (Exception e) {
							} finally {
								// Runs on every path, including exceptions; a null obj is ignored
								// by the handler.
								imageHandler.sendMessage(msg);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 按宽度等比例缩放图片，并按高度裁剪
	 * 
	 * @param width
	 * @param height
	 * @param bitmap
	 */
	private synchronized Bitmap setDrawable(int width, int height, Bitmap bitmap) {
		Bitmap newBitmap = null;
		// Example: a 200x300 bitmap with width 100 and height 120 gives scale 0.5, so it is scaled
		// to 100x150 and then cropped from the top to 100x120. A scaled height below the requested
		// height is kept whole.
		float scale = (float) ((width * 1.0) / bitmap.getWidth());
		newBitmap = Bitmap
				.createScaledBitmap(bitmap, width, (int) (scale * bitmap.getHeight()), true);
		int myHeight = 0;
		if (newBitmap.getHeight() < height) {
			myHeight = newBitmap.getHeight();
		} else {
			myHeight = height;
		}
		Bitmap croppedBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), myHeight, null, true);
		// The intermediate bitmap is recycled only when it differs from the input, which may still
		// sit in the cache, and from the result. The platform can hand back the same object when
		// no change is needed.
		if (newBitmap != bitmap && newBitmap != croppedBitmap) {
			newBitmap.recycle();
		}
		return croppedBitmap;
	}

	/**
	 * 加载显示图片
	 * 
	 * @param imageView
	 * @param url
	 * @param round
	 *            是否圆形显示
	 */
	public synchronized void display(final ImageView imageView, final String url, final boolean round) {
		// This overload does no scaling; round only decides whether ImageUtil.toRoundBitmap is
		// applied.
		final Handler imageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj != null && imageView != null && imageView.getTag() != null
						&& url.equals(imageView.getTag())) {
					imageView.setImageBitmap((Bitmap) msg.obj);
				}
			}
		};

		displayPool.execute(new Runnable() {
			Message msg = Message.obtain();

			@Override
			public void run() {
				if (url != null && !"".equals(url.trim())) {
					Bitmap bitmap;
					String md5 = MD5Util.MD5(url);
					if (imageCache.containsKey(md5)) {
						SoftReference<Bitmap> reference = imageCache.get(md5);
						bitmap = reference == null ? null : reference.get();
						if (bitmap != null) {
							// The cache holds the unrounded bitmap, and rounding is applied on
							// every hit.
							if (round) {
								msg.obj = ImageUtil.toRoundBitmap(bitmap);
								imageHandler.sendMessage(msg);
							} else {
								msg.obj = bitmap;
								imageHandler.sendMessage(msg);
							}
							return;
						} else {
							imageCache.remove(md5);
						}
					}
					String path = ConstantsUtil.IMAGE_CAMERA_SAVE_FILE + "/" + md5 + ".jpg";
					File file = new File(path);
					if (file.exists()) {
						bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), null);
						if (bitmap != null && bitmap.getWidth() > 0) {
							imageCache.put(md5, new SoftReference<Bitmap>(bitmap));
							if (round) {
								msg.obj = ImageUtil.toRoundBitmap(bitmap);
								imageHandler.sendMessage(msg);
							} else {
								msg.obj = bitmap;
								imageHandler.sendMessage(msg);
							}
							return;
						} else {
							deleteCacheFile(file);
						}
					}
					/**
					 * 开启一个下载的线程，去服务器拉取图片，然后存到文件中，并且加载到内存中。
					 */
					downLoadPool.execute(new Runnable() {
						@Override
						public void run() {
							// This download sends its own new message rather than the outer msg.
							Message downloadMsg = Message.obtain();
							Bitmap bitmap = null;
							try {
								byte[] b = HttpTool.getBytes(url, null, null, 1);
								if (b != null) {
									// Decodes the full bytes with BusinessUtil.getBitmap, with no
									// size limit.
									bitmap = BusinessUtil.getBitmap(b);
								} else {
									// Returning here still runs the finally, which sends an empty
									// downloadMsg.
									return;
								}
								// The boolean result is ignored; the cache stores the decoded
								// bitmap itself, not a copy read back from the file.
								saveToSDCARD(path, bitmap);
								imageCache.put(md5, new SoftReference<Bitmap>(bitmap));
								if (round) {
									if (bitmap == null) {
										// The finally still sends downloadMsg, whose obj is null.
										return;
									} else {
										bitmap = ImageUtil.toRoundBitmap(bitmap);
									}
								}
								if (listener != null) {
									listener.complete(url.replaceFirst(BaseApplication.ip, ""), bitmap);
								}
								downloadMsg.obj = bitmap;
							} catch (Exception e) {
							} finally {
								imageHandler.sendMessage(downloadMsg);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 删除无法解码的缓存文件
	 * 
	 * @param file
	 */
	private void deleteCacheFile(File file) {
		if (file.isFile()) {
			file.delete();
		}
	}

	/**
	 * 将图片写到SD卡的磁盘中
	 */
	private boolean saveToSDCARD(String fileName, Bitmap bitmap) {
		// Creates the image directory on first use, so the FileOutputStream can open a file there.
		if (!ConstantsUtil.IMAGE_CAMERA_SAVE_FILE.exists()) {
			ConstantsUtil.IMAGE_CAMERA_SAVE_FILE.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileName);
			// Always written as JPEG at quality 100, whatever the format of the source.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			return false;
		} finally {
			try {
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Like the round overload, but the download is decoded at compressWidth by compressHeight and,
	 * when isCompress is set, saved with the compressSize target in KB.
	 */
	public synchronized void display(final ImageView imageView, final String url, final boolean round,
			final boolean isCompress, final int compressWidth, final int compressHeight, final int compressSize) {
		final Handler imageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj != null && imageView != null && imageView.getTag() != null
						&& url.equals(imageView.getTag())) {
					imageView.setImageBitmap((Bitmap) msg.obj);
				}
			}
		};
		displayPool.execute(new Runnable() {
			Message msg = Message.obtain();

			@Override
			public void run() {
				if (url != null && !"".equals(url.trim())) {
					Bitmap bitmap;
					String md5 = MD5Util.MD5(url);
					if (imageCache.containsKey(md5)) {
						SoftReference<Bitmap> reference = imageCache.get(md5);
						bitmap = reference == null ? null : reference.get();
						if (bitmap != null) {

							if (round) {
								msg.obj = ImageUtil.toRoundBitmap(bitmap);
								imageHandler.sendMessage(msg);
							} else {
								msg.obj = bitmap;
								imageHandler.sendMessage(msg);
							}
							return;
						} else {
							imageCache.remove(md5);
						}
					}
					String path = ConstantsUtil.IMAGE_CAMERA_SAVE_FILE + "/" + md5 + ".jpg";
					File file = new File(path);
					if (file.exists()) {
						bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), null);
						if (bitmap != null && bitmap.getWidth() > 0) {
							imageCache.put(md5, new SoftReference<Bitmap>(bitmap));
							if (round) {
								msg.obj = ImageUtil.toRoundBitmap(bitmap);
								imageHandler.sendMessage(msg);
							} else {
								msg.obj = bitmap;
								imageHandler.sendMessage(msg);
							}
							return;
						} else {
							deleteCacheFile(file);
						}
					}
					downLoadPool.execute(new Runnable() {
						@Override
						public void run() {
							Bitmap bitmap = null;
							try {
								byte[] b = HttpTool.getBytes(url, null, null, 1);
								if (b != null) {
									bitmap = ImageUtil.getBitmap(b, compressWidth, compressHeight);
								} else {
									return;
								}
								// May return null; the cache then holds a reference to null, which
								// the next lookup treats as missing and removes.
								bitmap = saveToSDCARD(path, bitmap, isCompress, compressSize);

								imageCache.put(md5, new SoftReference<Bitmap>(bitmap));
								if (round) {
									if (bitmap == null) {
										return;
									} else {
										bitmap = ImageUtil.toRoundBitmap(bitmap);
									}
								}
								if (listener != null) {
									listener.complete(url.replaceFirst(BaseApplication.ip, ""), bitmap);
								}
								msg.obj = bitmap;
							} catch (Exception e) {

							} finally {
								imageHandler.sendMessage(msg);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 将图片写到SD卡的磁盘中，需要时按期望大小压缩
	 */
	private Bitmap saveToSDCARD(String fileName, Bitmap bitmap, boolean isReduce, int size) {
		if (!ConstantsUtil.IMAGE_CAMERA_SAVE_FILE.exists()) {
			ConstantsUtil.IMAGE_CAMERA_SAVE_FILE.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileName);
			// Encoded in memory first, so its size can be checked before anything is written to
			// the file.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();// 实例化字节数组输出流
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			if (isReduce) {
				int quality = 100;
				// 判断bitmap占用空间是否大于期望大小
				if (baos.toByteArray().length * 1.0 / 1024 >= size) {
					baos.reset();// 重置baos,让下一次写入覆盖之前的内容
					bitmap.compress(Bitmap.CompressFormat.JPEG, 1, baos);
					quality = 1;
					while (baos.toByteArray().length * 1.0 / 1024 < size) {
						baos.reset();// 重置baos,让下一次写入覆盖之前的内容
						bitmap.compress(Bitmap.CompressFormat.JPEG, ++quality, baos);
					}
				}
			}
			baos.writeTo(fos);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The bitmap is read back from the file, so callers get the image as stored in the JPEG,
		// or null if the write failed.
		return BitmapFactory.decodeFile(fileName);
	}

	/***
	 * @param url
	 * @return bitmap return null，如果缓存和sd卡 都不存在
	 */
	public Bitmap getBitmapFromCache(String url, boolean round) {
		// A synchronous lookup on the caller's thread that never goes to the network; the disk
		// decode happens here too.
		if (url != null && !"".equals(url.trim())) {
			Bitmap bitmap;
			String md5 = MD5Util.MD5(url);
			if (imageCache.containsKey(md5)) {// 判断缓存中是否已经存在该图片
				SoftReference<Bitmap> reference = imageCache.get(md5);
				bitmap = reference == null ? null : reference.get(); // 如果有该图片，进行强引用，防止被GC回收
				if (bitmap != null) {
					if (round) {
						return ImageUtil.toRoundBitmap(bitmap);
					}
					return bitmap;
				} else {
					// Unlike display, a cleared reference returns null at once, without checking
					// the disk file.
					imageCache.remove(md5);// 不存在该图片则从map中移除
					return null;
				}
			}
			String path = ConstantsUtil.IMAGE_CAMERA_SAVE_FILE + "/" + md5 + ".jpg";
			File file = new File(path);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), null);
				if (bitmap != null && bitmap.getWidth() > 0) {
					imageCache.put(md5, new SoftReference<Bitmap>(bitmap));
					if (round) {
						return ImageUtil.toRoundBitmap(bitmap);
					}
					return bitmap;
				} else {
					deleteCacheFile(file);
				}
			}
		}
		return null;

	}

	/**
	 * Always downloads and ignores both caches. It uses the listener passed in, not the shared
	 * one, and a 20 KB target.
	 */
	public void downloadPic(final String url, final CompleteListener listener, final int compressWidth,
			final int compressHeight) {
		if (url != null && !"".equals(url.trim())) {
			final String md5 = MD5Util.MD5(url);
			final String path = ConstantsUtil.IMAGE_CAMERA_SAVE_FILE + "/" + md5 + ".jpg";
			downLoadPool.execute(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = null;
					try {
						byte[] b = HttpTool.getBytes(url, null, null, 1);
						if (b != null) {
							Bitmap bm = ImageUtil.getBitmap(b, compressWidth, compressHeight);
							bitmap = saveToSDCARD(path, bm, true, 20);

							imageCache.put(md5, new SoftReference<Bitmap>(bitmap));
						}
					} catch (Exception e) {
					} finally {
						// Called on every path, so the listener receives a null bitmap when the
						// download or decode fails.
						if (listener != null) {
							listener.complete(url.replaceFirst(BaseApplication.ip, ""), bitmap);
						}
					}
				}
			});
		}
	}

	/**
	 * Notifies the shared listener only on success; exceptions are swallowed, and no one is told
	 * of a failure.
	 */
	public void downloadPic(final String url, final boolean round, final boolean isCompress, final int compressWidth,
			final int compressHeight, final int compressSize) {
		if (url != null && !"".equals(url.trim())) {
			final String md5 = MD5Util.MD5(url);
			final String path = ConstantsUtil.IMAGE_CAMERA_SAVE_FILE + "/" + md5 + ".jpg";
			downLoadPool.execute(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap;
					try {
						byte[] b = HttpTool.getBytes(url, null, null, 1);
						if (b != null) {
							Bitmap bm = ImageUtil.getBitmap(b, compressWidth, compressHeight);
							bitmap = saveToSDCARD(path, bm, isCompress, compressSize);

							imageCache.put(md5, new SoftReference<Bitmap>(bitmap));
							if (round) {
								bitmap = ImageUtil.toRoundBitmap(bitmap);
							}
							if (listener != null) {
								listener.complete(url.replaceFirst(BaseApplication.ip, ""), bitmap);
							}
						}
					} catch (Exception e) {

					}
				}
			});
		}
	}

	/**
	 * 直接下载url
	 * 
	 * @param url
	 *            网址
	 */
	public void downloadPic(final String url, final CompleteListener listener) {
		if (url != null && !"".equals(url.trim())) {
			final String md5 = MD5Util.MD5(url);
			final String path = ConstantsUtil.IMAGE_CAMERA_SAVE_FILE + "/" + md5 + ".jpg";
			downLoadPool.execute(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = null;
					try {
						byte[] b = HttpTool.getBytes(url, null, null, 1);
						if (b != null) {
							bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
							bitmap = saveToSDCARD(path, bitmap, false, 0);
							imageCache.put(md5, new SoftReference<Bitmap>(bitmap));
						}
					} catch (Exception e) {
					} finally {
						if (listener != null) {
							listener.complete(url.replaceFirst(BaseApplication.ip, ""), bitmap);
						}
					}
				}
			});
		}
	}

}
