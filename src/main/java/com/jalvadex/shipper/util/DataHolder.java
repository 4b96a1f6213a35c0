/*
 * Keeps large strings as files in the app's internal files directory, one file per key named key +
 * ".txt". putData deletes any previous file for that key, compresses the text with StrZipUtil and
 * writes it through FilesHelper. getData reads that file back and uncompresses it. All callers
 * share one lazily created instance.
 */
package com.jalvadex.shipper.util;

import android.content.Context;

import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DataHolder {
    private static DataHolder instance = null;

    // 保证只有一个实例
    public static DataHolder getInstance() {
        if (instance == null) {
            synchronized (DataHolder.class) {
                if (instance == null) {
                    instance = new DataHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 压缩后以文件形式存储大型数据
     *
     * @param ctx
     * @param value 大型数据
     * @param flag  数据类型名称
     */
    public void putData(Context ctx, String value, String flag) {
        /**
         * 如果以前有，需要清理
         */
        this.clear(ctx, flag);
        // The result is gzip-compressed Base64 text. An empty value comes back as it is, and a
        // null value comes back as null, so getBytes on the next line then throws.
        String datajson = StrZipUtil.compress(value);
        Logger.d(flag + "----------------------：" + datajson);
        FilesHelper.byte2File(datajson.getBytes(), FilesHelper.getAppFilePath(ctx), flag + ".txt");
    }

    /**
     * 清除对应类型的数据文件
     */
    public void clear(Context ctx, String flag) {
        FilesHelper.delFilesFrom(FilesHelper.getAppFilePath(ctx) + "/" + flag + ".txt");
    }

    /**
     * 获取对应类型的数据，读取失败时返回空字符串
     */
    public String getData(Context ctx, String key) {
        // If the file is missing, FileReader throws FileNotFoundException, which is caught below,
        // so the caller gets this empty string.
        String value = "";
        File data = new File(FilesHelper.getAppFilePath(ctx) + "/" + key + ".txt");
        try {
            FileReader file = new FileReader(data);
            BufferedReader br = new BufferedReader(file);
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = br.readLine()) != null) {
                // Every line, the last one too, is kept with a trailing newline before the whole
                // text goes to uncompress.
                sb.append(line + "\n");
            }
            file.close();
            br.close();
            // If decoding fails, uncompress hands back the raw file text rather than throwing.
            return value = StrZipUtil.uncompress(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

}
