/*
 * Downloads one file over HTTP into the download directory and reports the outcome to a Handler,
 * resuming from the length of any existing local file. startDownload prepares the DownloadInfo
 * through DownloadHelper and checks the name and directory. It then compares the local length with
 * the expected total, requests the remaining byte range and writes it in place. While bytes are
 * copied, a second thread posts progress every second; the volatile running and downloaded fields
 * are shared between the copying thread, that progress thread and callers. Outcomes are sent as
 * message 50 with state finish or 54 with state stop, except a failed file creation, which returns
 * silently.
 */
package cn.mibetia.supersdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.mibetia.supersdk.common.AppConfig;
import cn.mibetia.supersdk.common.StringUtil;
import cn.mibetia.supersdk.model.DownloadInfo;
import cn.mibetia.supersdk.model.DownloadInfo.DownloadState;
import cn.mibetia.supersdk.openinternal.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程
 */
public class DownloadTask implements Runnable {
    private static final String TAG = DownloadTask.class.getSimpleName();
    Context context;
    private DownloadInfo downloadInfo = null;
    /**
     * Cleared through setRunning to stop both the copy loop and the progress loop; volatile
     * because it is written and read on different threads.
     */
    private volatile boolean running = true;
    private Handler handler = null;
    /**
     * Started once per transfer and interrupted on the end paths so that progress posting stops.
     */
    private Thread progressThread;
    /**
     * Bytes on disk so far, including any resumed prefix; written by the copy loop and read by the
     * progress thread each second, hence volatile.
     */
    private volatile long downloaded;

    /**
     * running is taken as given: if false, the progress thread exits at once and the copy loop
     * stops after its first buffer.
     */
    public DownloadTask(DownloadInfo downloadInfo, Context context,
            Handler handler, boolean running) {
        this.downloadInfo = downloadInfo;
        this.context = context;
        this.handler = handler;
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        startDownload();
    }

    /**
     * Runs the whole transfer on the calling thread; synchronized so two calls on the same task
     * cannot overlap.
     */
    public synchronized void startDownload() {
        InputStream is = null;
        RandomAccessFile savedFile = null;
        int numread = 0;
        File downloadFile;
        try {
            // The returned object replaces the field, so later state changes go to the instance
            // that notifyStatus sends.
            downloadInfo = DownloadHelper.prepareDownloadInfo(downloadInfo);
            if (StringUtil.isEmpty(downloadInfo.getName())) {// 判断名字是否为空
                notifyStatus(54);
                return;
            }
            if (!DownloadHelper.checkDownloadDir()) {// SD卡权限
                LogUtil.w(TAG, "获取下载目录出错,请检查是否存在SD卡,或是否有读写权限");
                notifyStatus(54);
                return;
            }
            downloadFile = new File(AppConfig.DOWNLOAD_DIR
                    + System.getProperty("file.separator")
                    + downloadInfo.getName());
            // A file that is missing and cannot be created ends the task with no message to the
            // handler.
            if (!downloadFile.exists()
                    && !downloadFile.createNewFile()) {
                return;
            }
            // An existing file's length becomes the resume offset; a newly created empty file
            // gives 0.
            long localFileSize = downloadFile.length();// 获得本地文件大小
            this.downloaded = localFileSize;
            long totalSize = downloadInfo.getTotalSize();
            // A negative total reports 54 and then falls through to the finally block without
            // connecting.
            if (totalSize < 0) {
                notifyStatus(54);
            } else {
                // Example: with a total of 5000, a local length of 5000 reports finish at once,
                // while 6000 reports stop without touching the file or the network.
                if (this.downloaded >= totalSize) {
                    if (this.downloaded == totalSize) {
                        LogUtil.i(TAG, "文件已下载完.");
                        downloadInfo.setCurrentSize(this.downloaded);
                        downloadInfo.setState(DownloadState.finish);
                        notifyStatus(50);
                        return;
                    } else {
                        if (progressThread != null && progressThread.isAlive()) {
                            progressThread.interrupt();
                        }
                        LogUtil.i(TAG, "下载出错了,文件大小出错");
                        downloadInfo.setCurrentSize(this.downloaded);
                        downloadInfo.setState(DownloadState.stop);
                        notifyStatus(54);// 本地文件过大.
                    }
                } else {
                    downloadInfo.setCurrentSize(this.downloaded);
                    downloadInfo.setTotalSize(totalSize);
                    downloadInfo.setState(DownloadState.start);
                    LogUtil.i(TAG, "本地文件大小" + this.downloaded);

                    URL downUrl = new URL(downloadInfo.getDownloadUrl());
                    HttpURLConnection conn = (HttpURLConnection) downUrl.openConnection();
                    conn.setDoInput(true);
                    conn.setConnectTimeout(AppConfig.CONNECT_TIMEOUT_MS);
                    conn.setReadTimeout(AppConfig.READ_TIMEOUT_MS);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    // Requests bytes from the local length onward, e.g. bytes=3000- when 3000
                    // bytes are already on disk.
                    conn.setRequestProperty("RANGE", "bytes=" + localFileSize + "-");// 指定下载范围
                    conn.connect();// 连接服务器
                    // A 206 reply keeps the offset; a 200 reply means writing restarts at byte 0,
                    // e.g. local 3000 seeks to 0 instead of 3000 and downloaded counts up from 0.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {// 服务器未按范围返回, 从头写入
                        localFileSize = 0;
                        this.downloaded = 0;
                    }
                    is = conn.getInputStream();// 获得输入流
                    if (is == null) {
                        LogUtil.w(TAG, "无法与服务器创建输入流,下载失败");
                        notifyStatus(54);
                    } else {
                        savedFile = new RandomAccessFile(downloadFile, "rw");
                        savedFile.seek(localFileSize);// 指定从文件的某处开始写入数据
                        /**
                         * 从输入流读数据，然后写入下载文件
                         */
                        byte[] buf = new byte[8192];
                        // The progress thread starts only after the file is open and positioned.
                        this.progressThread = new Thread(progressTask);
                        progressThread.start();
                        while ((numread = is.read(buf)) != -1) {// 读取到-1结束
                            savedFile.write(buf, 0, numread);
                            this.downloaded += numread;
                            // The flag is checked after each write, so a stop request takes effect
                            // after at most one more buffer.
                            if (!running) {// 标志停止
                                LogUtil.d(TAG, "下载停止=" + downloadInfo.getName());
                                break;
                            }
                        }

                        /**
                         * 下载结束后通知调用者
                         */
                        try {
                            // The progress thread returns when its sleep is interrupted, so its
                            // posting ends here.
                            if (progressThread != null
                                    && progressThread.isAlive()) {
                                progressThread.interrupt();
                            }
                            // Finished only when the byte count equals the expected total; a stop
                            // request or a stream that ends short or long reports stop, e.g. total
                            // 5000 stopped at 4096 gives stop with currentSize 4096.
                            if (this.downloaded == totalSize) {// 下载完了
                                downloadInfo.setCurrentSize(this.downloaded);
                                downloadInfo.setState(DownloadState.finish);
                                notifyStatus(50);
                                LogUtil.i(TAG, "下载完成===");
                            } else {
                                LogUtil.i(TAG, "下载停止了");
                                downloadInfo.setCurrentSize(this.downloaded);
                                downloadInfo.setState(DownloadState.stop);
                                notifyStatus(54);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            if (progressThread != null
                                    && progressThread.isAlive()) {
                                progressThread.interrupt();
                            }
                            LogUtil.i(TAG, "下载出错了" + ex.getMessage());
                            downloadInfo.setCurrentSize(this.downloaded);
                            downloadInfo.setState(DownloadState.stop);
                            notifyStatus(54);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (progressThread != null && progressThread.isAlive()) {
                progressThread.interrupt();
            }
            LogUtil.i(TAG, "下载出错了" + e.getMessage());
            downloadInfo.setCurrentSize(downloaded);
            downloadInfo.setState(DownloadState.stop);
            notifyStatus(54);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (savedFile != null) {
                try {
                    savedFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * With a null handler nothing is sent and the info keeps whatever the caller set. Code 50
     * forces currentSize to the total and state finish, 54 records the counted bytes and state
     * stop, and both send the info as msg.obj; any other code goes out as an empty message.
     */
    private void notifyStatus(int status) {
        if (handler != null) {
            if (50 == status) {
                downloadInfo.setCurrentSize(downloadInfo.getTotalSize());
                downloadInfo.setState(DownloadState.finish);
                Message msg = handler.obtainMessage();
                msg.what = 50;
                msg.obj = downloadInfo;
                handler.sendMessage(msg);
            } else if (54 == status) {
                downloadInfo.setCurrentSize(downloaded);
                downloadInfo.setState(DownloadState.stop);
                Message msg = handler.obtainMessage();
                msg.what = 54;
                msg.obj = downloadInfo;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(status);
            }
        }
    }

    /**
     * Posts message 49 with the info about once a second until running is cleared or the thread is
     * interrupted, refreshing currentSize from downloaded before each post.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            while (running) {
                synchronized (downloadInfo) {
                    try {
                        Thread.sleep(1000);// 1秒钟向UI线程发送下载进度的消息
                        if (handler != null) {
                            downloadInfo.setCurrentSize(downloaded);
                            Message msg = handler
                                    .obtainMessage(49);
                            msg.obj = downloadInfo;
                            handler.sendMessage(msg);
                        }
                    } catch (InterruptedException ex) {
                        LogUtil.d(TAG, "InterruptedException");
                        return;
                    }
                }
            }
        }
    };

}
