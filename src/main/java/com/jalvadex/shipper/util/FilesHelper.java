/*
 * Static helpers for files and images. They resolve the app's internal files directory and read a
 * text asset. They copy asset trees or file trees recursively, move files by copying and then
 * deleting, and delete trees depth-first. They also turn Bitmaps into JPEG bytes or files, decode
 * Base64 into Bitmaps, and write raw bytes to a file. Copy methods report failure by returning the
 * exception instead of throwing it. Most other methods print errors and return whatever they
 * produced.
 */
package com.jalvadex.shipper.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FilesHelper {
    /**
     * Resolved once, when the class is loaded.
     */
    public static final File SDCARD = Environment.getExternalStorageDirectory();

    /***
     * 获取应用程序内部文件目录路径
     *
     * @param ctx
     * @return
     */
    public static String getAppFilePath(Context ctx) {
        return ctx.getFilesDir().getPath();
    }

    /**
     * 读取assets文件夹下的JSON文件并返回其内容
     *
     * @param fileName 文件名
     * @return
     */
    public static String getJson(Context ctx, String fileName) {

        // Lines are joined with no separator. If reading fails, the text read so far is returned,
        // which may be empty.
        StringBuilder stringBuilder = new StringBuilder();

        try {

            AssetManager assetManager = ctx.getAssets();

            try (BufferedReader bf = new BufferedReader(new InputStreamReader(

                    assetManager.open(fileName)))) {

            String line;

            while ((line = bf.readLine()) != null) {

                stringBuilder.append(line);

            }

            }

        } catch (IOException e) {

            e.printStackTrace();

        }

        return stringBuilder.toString();
    }

    /**
     * 拷贝assets目录，到安卓应用程序地址，，如果是文件递归调用本身并传文件，如果是文件夹->获取子目录->遍历目录（递归调用本身并传文件）
     * @param activity
     * @param assets 如果从子目录开始拷贝，只需要传递包名之后的内容
     * @param destPath 目标位置
     * @return 出错时返回异常，否则返回null
     */
    public static Exception copyAssetsTo(Context activity, String assets,String destPath)  {
        //assets 起始位置：assets/dd/dd 目标位置，是不包含了assets那级目录文件夹。
        //assets资源目录
        String[] assetFiles;//该file系统目录
        // AssetManager.list returns an empty array when the path names a file, and the branch
        // below relies on that to tell files from folders.
        AssetManager assetManager = activity.getResources().getAssets();
        try {
            assetFiles = assetManager.list(assets);//获取目录等

        } catch (IOException e) {
            return e;
        }
        //  目标目录文件
        File dest = new File(destPath);
        if (!dest.exists()) {//不存在指定文件目录，则创建。
            dest.mkdirs();
        }
        // An empty asset folder also takes this branch. Opening it then fails, and that exception
        // is returned.
        if (assetFiles.length <= 0) {//是文件，则进行读取。
            System.out.println("文件");
            System.out.println("起始位置：" + assets);
            // The asset's relative path is kept under destPath, so copying "a/b.txt" to "/d"
            // writes /d/a/b.txt. When this is called directly on a nested file, /d/a must already
            // exist or the open fails.
            dest = new File(dest, assets);
            System.out.println("目标位置：" + dest);
            try (InputStream in = activity.getResources().getAssets().open(assets);
                 OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[1024];
                int length;
                while ((length = in.read(buf)) != -1) {
                    out.write(buf, 0, length);
                }
                //关流
                out.close();
                in.close();
            } catch (Exception e) {
                return e;
            }
        } else {
            System.out.println("文件夹");
            dest = new File(destPath, assets);
            if (!dest.exists()) {
                dest.mkdirs();
            }

            //递归方法
            for (String assetFile : assetFiles) {
                // Each child gets the full relative path and the same root. The recursive result
                // is discarded, so this branch always returns null.
                copyAssetsTo(activity,assets + "/" + assetFile,destPath);
            }
        }
        return null;
    }

    /**
     *拷贝指定源文件 到指定位置
     * @param sourcePath 源文件
     * @param destPath 目标位置
     * @return
     */
    public static Exception copyFilesTo(String sourcePath,String destPath){
        File destFile;//目标文件
        File sourceFile = new File(sourcePath); //源文件

        destFile = new File(destPath);
        //目标文件夹是否存在，不存在则创建
        if(destFile.exists()){//存在此目录
            //doNothing
        }else{//创建目录
            destFile.mkdirs();
        }
        if(sourceFile.isFile()){//是文件，则进行读取。

            // The substring keeps the leading slash: "/x/y.txt" gives "/y.txt", which resolves to
            // destFile/y.txt. A path without "/" makes substring(-1) throw here, outside the try.
            destFile = new File(destFile,sourcePath.substring(sourcePath.lastIndexOf("/")));//追加源文件名称为目标文件名称

            System.out.println("起始位置："+sourcePath);
            System.out.println("目标位置："+destFile);

            try (InputStream in = new FileInputStream(sourceFile);
                 OutputStream out = new FileOutputStream(destFile)) {
                byte[] buf = new byte[1024];
                int length;
                while((length = in.read(buf)) != -1){
                    out.write(buf, 0, length);
                }
                //关流
                out.close();
                in.close();
            } catch (Exception e) {
                return e;
            }
        }
        // A path that is neither a file nor a directory, such as a missing one, copies nothing and
        // returns null after the destination folder has been created.
        if(sourceFile.isDirectory()){
            File[] sourceFiles = sourceFile.listFiles();
            if (sourceFiles == null) {
                return new IOException("Cannot list " + sourcePath);
            }
            // Copying "/s/dir" to "/d" creates /d/dir, and each child is copied with /d/dir as its
            // destination, so the tree is rebuilt underneath it.
            destFile = new File(destFile,sourceFile.getName());//追加源文件夹名称为目标位置。
            if (!destFile.exists()) {
                destFile.mkdirs();
            }
            for(File file : sourceFiles){
                //递归方法
                Exception e = copyFilesTo(file.toString(),destPath+"/"+sourceFile.getName());
                System.out.println(file.toString());
                // The first failing child stops the loop, and its exception is returned. Children
                // already copied stay in place.
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * 移动文件，移动源文件到 目标目录，拷贝成功则删除源文件。
     * @param sourcePath
     * @param destPath
     */
    public static void moveFilesTo(String sourcePath,String destPath){

        // The source is deleted only when the copy returns null. On failure, the source is left as
        // it is and nothing is reported.
        Exception e = copyFilesTo(sourcePath,destPath);//拷贝文件

        if(e==null){//拷贝成功
            delFilesFrom(sourcePath);//删除
            return;
        }
    }

    /**
     * 根据文件目录，删除文件或文件夹
     * @param sourcePath 源文件位置
     */
    public static void delFilesFrom(String sourcePath){

        File sourceFile = new File(sourcePath);
        // A path that does not exist matches neither check, so nothing happens.
        if(sourceFile.isFile()){
            sourceFile.delete();
        }
        if(sourceFile.isDirectory()){
            File[] sourceFiles = sourceFile.listFiles();

            // listFiles returns null when the directory cannot be read. In that case, only the
            // directory itself is deleted.
            if (sourceFiles==null || sourceFiles.length == 0){//如果是空文件夹，则只删除。
                sourceFile.delete();
                System.out.println("空文件夹");
            } else {
                for(File file : sourceFiles){
                    //递归方法 当有子目录，则先删除子目录文件
                    delFilesFrom(file+"");
                }
            }
            // Runs after the children are removed, because a directory must be empty before it can
            // be deleted. For an empty folder this second call simply returns false.
            sourceFile.delete();//子文件删除后，再删除本身
        }
    }

    /**
     * 根据Bitmap 获取 byte[]
     * @param bitmap
     * @return
     */
    public static byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 100, so any alpha channel in the bitmap is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * 根据base64 转位 Bitmap
     * @param str
     * @return
     */
    public static Bitmap base64ToBitmap(String str) {
        // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
        // returns null when the bytes are not an image.
        byte[] bytes = Base64.decode(str, Base64.DEFAULT);
        Bitmap bm= BitmapFactory.decodeByteArray(bytes, 0,bytes.length);
        return bm;
    }

    /**
     * 保存bitmap为文件
     * @param bitmap
     * @param path
     * @param fileName
     * @return
     */
    public static File saveBitmapFile(Bitmap bitmap, String path, String fileName){
        File file=new File(path+File.separator+fileName);
        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned even when writing failed, so it may not exist or may be incomplete.
        return file;
    }

    /**
     * 同步将字节流转换成文件保存在硬盘上
     * @param bytes
     * @param filePath
     * @param fileName
     * @return 保存的文件
     */
    public static File byte2File(byte[] bytes, String filePath, String fileName) {
        File file = null;
        FileOutputStream fos = null;
        BufferedOutputStream bis = null;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(filePath + File.separator + fileName);
            fos = new FileOutputStream(file);
            bis = new BufferedOutputStream(fos);
            // Closing bis in the finally block flushes the buffered bytes into fos. fos is closed
            // again afterwards.
            bis.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Null only if building the File threw. A failed write still returns the file path.
        return file;
    }
}
