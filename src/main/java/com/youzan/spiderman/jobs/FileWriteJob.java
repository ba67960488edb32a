/*
 * Background job that writes a string to a file through a temporary sibling file. The content is
 * written to "<path>_tmp", any existing target is deleted, and the temp file is renamed into
 * place. A partly written file therefore stays at the temp path instead of the target. Any failure
 * is logged and the job is re-run, up to the retry limit.
 */
package com.youzan.spiderman.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.youzan.spiderman.utils.FileUtil;
import com.youzan.spiderman.utils.IOUtils;
import com.youzan.spiderman.utils.Logger;

public class FileWriteJob extends Job {
    private static final String TAG = FileWriteJob.class.getSimpleName();
    private String filePath;
    private String content;

    public static FileWriteJob newInstance(String filePath, String content) {
        return new FileWriteJob(filePath, content);
    }

    protected FileWriteJob(String filePath, String content) {
        // 500 is the job priority given to the job queue's Params.
        super(new Params(500));
        this.filePath = filePath;
        this.content = content;
    }

    @Override
    protected void onCancel() {
        // Job has exceeded retry attempts or shouldReRunOnThrowable() has returned false.
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        Logger.e(TAG, throwable);
        // An error occurred in onRun.
        return true;
    }

    @Override
    public void onAdded() {
        Logger.d(TAG, "onAdded() filePath %s", filePath);
    }

    @Override
    protected int getRetryLimit() {
        return 3;
    }

    @Override
    public void onRun() throws Throwable {
        final String originalFilePath = filePath;
        final String tmpFilePath = String.format("%s_tmp", filePath);
        FileUtil.createFile(tmpFilePath);
        IOUtils.writeStringToFile(tmpFilePath, content);
        // The old file is removed first so the rename targets a free path.
        if (FileUtil.checkFileExists(originalFilePath)) {
            FileUtil.deleteFile(originalFilePath);
        }
        FileUtil.renameToFile(tmpFilePath, originalFilePath);
    }
}
