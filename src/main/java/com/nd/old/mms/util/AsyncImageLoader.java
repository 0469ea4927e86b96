/*
 * Loads Drawables for ImageViews from a URL, a local file path or another installed package,
 * keeping each source in its own map of soft references keyed by the url, path or package name.
 * Each load method first checks its map and, on a live hit, calls the ImageCallback straight away
 * on the caller's thread. Otherwise it queues a Runnable on the shared thread pool, stores a
 * successful result in the map and posts it back through a Handler created on the caller's thread.
 * getCachedDrawable only reads the maps and never loads anything.
 */
package com.nd.old.mms.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.old.util.FileUtils;
import com.nd.old.util.Md5;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *
 * 图片加载工具类
 *
 * 主要方法有<br>
 *
 * {@link #getInstance()} - 获取工具类实例<br>
 *
 * {@link #loadDrawableFromUrl(Context, ImageView, String, ImageCallback)} - 从URL加载图片<br>
 *
 * {@link #loadDrawableFromPath(ImageView, String, ImageCallback)} - 从本地目录加载图片<br>
 *
 * {@link #loadDrawableFromPackage(Context, ImageView, String, ImageCallback)} - 从App包中加载图片<br>
 *
 */
public class AsyncImageLoader {

    /**
     * Single shared instance, created lazily by getInstance; the method is synchronized so two
     * first callers cannot build two pools.
     */
    private static AsyncImageLoader sIntance;

    /** 网络图片缓存 */
	private HashMap<String, SoftReference<Drawable>> mNetImageCache = new HashMap<String, SoftReference<Drawable>>();
	/** SD目录图片缓存 */
	private HashMap<String, SoftReference<Drawable>> mSDImageCache = new HashMap<String, SoftReference<Drawable>>();
	/** APK包图片缓存 */
	private HashMap<String, SoftReference<Drawable>> mAPKImageCache = new HashMap<String, SoftReference<Drawable>>();
	/** 应用包图片缓存 */
	private HashMap<String, SoftReference<Drawable>> mPackageImageCache = new HashMap<String, SoftReference<Drawable>>();
	/** 线程池任务队列 */
	private BlockingQueue<Runnable> mTaskQueue = null;
	/** 线程池 */
	private ThreadPoolExecutor mExecutor = null;

	public synchronized static AsyncImageLoader getInstance() {

        if (sIntance == null) {
            sIntance = new AsyncImageLoader();
        }

        return sIntance;
    }

    private AsyncImageLoader() {

        // The queue holds at most 20 waiting tasks. The pool keeps one core thread and adds
        // threads, up to five, only once this queue is full; idle extra threads end after 180
        // seconds. When five threads are busy and 20 tasks wait, DiscardOldestPolicy drops the
        // oldest waiting task, and that task's callback is never called.
        mTaskQueue = new ArrayBlockingQueue<Runnable>(20);
        mExecutor = new ThreadPoolExecutor(1,5,180, TimeUnit.SECONDS, mTaskQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
    }

	/**
	 * Receives the image together with the view and the key (url, path or package name) the load
	 * was asked for; image may be null when loading failed.
	 */
	public interface ImageCallback 
	{
		public void imageLoaded(ImageView imageView, Drawable image, String imageUrl);
	}

	public void loadDrawableFromUrl(final Context context, final ImageView view , final String url, final ImageCallback imageCallback)
	{
		synchronized (mNetImageCache)
		{
			if (mNetImageCache.containsKey(url))
			{
				SoftReference<Drawable> softReference = mNetImageCache.get(url);
				Drawable drawable = softReference.get();
				if (drawable != null)
				{
                    // A cache hit is delivered synchronously, while the cache lock is still held,
                    // before this method returns.
                    imageCallback.imageLoaded(view, drawable, url);

					return;
				}
			}
		}

		// Created on the calling thread, so that thread needs a Looper; the worker's result comes
		// back on it as message.obj.
		final Handler handler = new Handler()
		{
			public void handleMessage(Message message)
			{
                imageCallback.imageLoaded(view, (Drawable) message.obj, url);
			}
		};
		
		mExecutor.execute(new Runnable() 
		{
			public void run()
			{
				Drawable drawable = loadImageFromUrl(context, url);

				// A failed load is not cached, so the next call for the same url tries again; the
				// callback still runs, with null.
				if (drawable != null) 
				{
					synchronized (mNetImageCache)
					{
						mNetImageCache.put(url, new SoftReference<Drawable>(drawable));
					}
				}

				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		});
	}
	
	/**
	 * 本地文件加载图片
	 * @param path 图片文件路径
	 * @param view
	 * @param imageCallback
	 */
	public void loadDrawableFromPath(final ImageView view , final String path, final ImageCallback imageCallback)
	{
		synchronized (mSDImageCache)
		{
			if (mSDImageCache.containsKey(path))
			{
				SoftReference<Drawable> softReference = mSDImageCache.get(path);
				Drawable drawable = softReference.get();
				if (drawable != null)
				{
                    imageCallback.imageLoaded(view, drawable, path);

					return;
				}
			}
		}

		final Handler handler = new Handler()
		{
			public void handleMessage(Message message)
			{
                imageCallback.imageLoaded(view, (Drawable) message.obj, path);
			}
		};
		
		mExecutor.execute(new Runnable() 
		{
			public void run()
			{
				Drawable drawable = FileUtils.getDrawableFromPath(path);

				// Unlike the other loaders, this stores the entry even when the file gave no
				// Drawable; the reference then yields null, which the hit check above treats as a
				// miss.
				synchronized (mSDImageCache)
				{
					mSDImageCache.put(path, new SoftReference<Drawable>(drawable));
				}

				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		});
	}
	
	/**
	 * 本地应用包加载图片
	 * @param context 上下文
	 * @param view
	 * @param packageName 应用包名称
	 * @param imageCallback
	 */
	public void loadDrawableFromPackage(final Context context, final ImageView view , final String packageName, final ImageCallback imageCallback)
	{
		synchronized (mPackageImageCache)
		{
			if (mPackageImageCache.containsKey(packageName))
			{
				SoftReference<Drawable> softReference = mPackageImageCache.get(packageName);
				Drawable drawable = softReference.get();
				if (drawable != null)
				{
                    imageCallback.imageLoaded(view, drawable, packageName);

					return;
				}
			}
		}

		final Handler handler = new Handler()
		{
			public void handleMessage(Message message)
			{
                imageCallback.imageLoaded(view, (Drawable) message.obj, packageName);
			}
		};
		
		mExecutor.execute(new Runnable() 
		{
			public void run()
			{
				Drawable drawable = null;
				Resources resources;

				try
				{
					// CONTEXT_IGNORE_SECURITY opens the other package's resources; the image taken
					// is that package's drawable named preview0. An unknown package name raises
					// NameNotFoundException and leaves drawable null.
					resources = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY).getResources();
					
					int rId = resources.getIdentifier("preview0", "drawable", packageName);

					drawable = resources.getDrawable(rId);
				}
				catch (PackageManager.NameNotFoundException e) 
				{
					e.printStackTrace();
				}
					
				if (drawable != null) 
				{
					synchronized (mPackageImageCache)
					{
						mPackageImageCache.put(packageName, new SoftReference<Drawable>(drawable));
					}
				}
				
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		});
	}
	
	/**
	 * URL加载图片
	 * @param context Context
	 * @param url 图片url
	 * @return
	 */
	private Drawable loadImageFromUrl(Context context, String url)
	{
        Drawable drawable = null;

        if (url != null) {
            // The cache file takes the text after the last slash, so a url ending in /images/a.png
            // is stored as a.png under the app cache directory; a url ending in a slash falls back
            // to the name from Md5.getMD5Str16.
            String fileName = url.substring(url.lastIndexOf("/") + 1);

            if(TextUtils.isEmpty(fileName)){
                fileName = Md5.getMD5Str16(url);
            }

            String filePath = context.getCacheDir() + "/" + fileName;

            File file = new File(filePath);

            // An existing file is decoded without any network call; otherwise the file is decoded
            // only after HttpUtils.download reports success. A null url yields null.
            if (!file.exists()) {
                if (HttpUtils.download(url, filePath)) {
                    drawable = Drawable.createFromPath(filePath);
                }
            } else {
                drawable = Drawable.createFromPath(file.toString());
            }
        }

		return drawable;
	}
	
	/**
	 * 获取Drawable资源
	 * @param fileName 文件名（可以是Url）
	 * @return
	 */
	public Drawable getCachedDrawable(String fileName)
	{
		Drawable drawable = null;
		SoftReference<Drawable> softReference = null;

		// Maps are searched in the order net, SD, APK, package. The first map that holds the key
		// decides the result, even if its reference has been cleared and gives null; later maps
		// are then not consulted.
		synchronized (mNetImageCache)
		{
			softReference = mNetImageCache.get(fileName);
			if (softReference != null)
			{
				drawable = softReference.get();
				return drawable;
			}
		}

		synchronized (mSDImageCache)
		{
			softReference = mSDImageCache.get(fileName);
			if (softReference != null)
			{
				drawable = softReference.get();
				return drawable;
			}
		}

		synchronized (mAPKImageCache)
		{
			softReference = mAPKImageCache.get(fileName);
			if (softReference != null)
			{
				drawable = softReference.get();
				return drawable;
			}
		}

		synchronized (mPackageImageCache)
		{
			softReference = mPackageImageCache.get(fileName);
			if (softReference != null)
			{
				drawable = softReference.get();
			}
		}

		return drawable;
	}
	
}
