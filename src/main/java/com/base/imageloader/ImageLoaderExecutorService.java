/*
 * Runs image-loading jobs on a fixed-size pool whose queue orders them by priority, then by
 * submission order. submit wraps each BitmapHunter in an ImageLoaderFutureTask, whose compareTo
 * the priority queue uses to pick the next job, and adjustThreadCount resizes the pool to suit the
 * current network and can be called again whenever it changes.
 */
package com.base.imageloader;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoaderExecutorService extends ThreadPoolExecutor {

    public static final int DEFAULT_THREAD_COUNT = 3;

    public ImageLoaderExecutorService() {
        // Core equals maximum, so the pool stays fixed-size; the queue compares its elements, so
        // every queued task must be an ImageLoaderFutureTask.
        super(DEFAULT_THREAD_COUNT, DEFAULT_THREAD_COUNT, 0, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(), new Utils.ImageLoaderThreadFactory());
    }

    private void setThreadCount(int threadCount) {
        setCorePoolSize(threadCount);
        setMaximumPoolSize(threadCount);
    }

    /**
     * No info or no connection gives 3 threads; Wi-Fi, WiMAX and Ethernet get 4; mobile GPRS or
     * EDGE gets 1, UMTS, CDMA and EVDO get 2, and every other case gets 3.
     */
    public void adjustThreadCount(NetworkInfo info) {
        if (info == null || !info.isConnectedOrConnecting()) {
            setThreadCount(DEFAULT_THREAD_COUNT);
            return;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
            case ConnectivityManager.TYPE_ETHERNET:
                setThreadCount(4);
                break;
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        setThreadCount(1);
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        setThreadCount(2);
                        break;
                    default:
                        setThreadCount(DEFAULT_THREAD_COUNT);
                }
                break;
            default:
                setThreadCount(DEFAULT_THREAD_COUNT);
        }
    }

    @Override
    public Future<?> submit(Runnable task) {
        // The cast throws unless the task is a BitmapHunter; the wrapper is what makes it
        // comparable in the queue.
        ImageLoaderFutureTask futureTask = new ImageLoaderFutureTask((BitmapHunter) task);
        execute(futureTask);
        return futureTask;
    }

    public static final class ImageLoaderFutureTask extends FutureTask<BitmapHunter>
            implements Comparable<ImageLoaderFutureTask> {
        public final BitmapHunter hunter;

        public ImageLoaderFutureTask(BitmapHunter hunter) {
            super(hunter, null);
            this.hunter = hunter;
        }

        @Override
        public int compareTo(ImageLoaderFutureTask another) {
            ImageLoader.Priority priority = hunter.getPriority();
            ImageLoader.Priority anotherPriority = another.hunter.getPriority();

            // 优先级相同时按提交顺序，否则优先级高的在前
            return (priority == anotherPriority ? hunter.sequence - another.hunter.sequence : anotherPriority.ordinal() - priority.ordinal());
        }
    }
}
