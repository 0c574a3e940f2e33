/*
 * Static helpers that join a folder path and a file name, and create, delete, check or fill files
 * there.
 */
package cn.qualemex.common.storage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MEFileUtils {

	/**
	 * 创建一个文件
	 * 
	 * @param path
	 *            存放文件夹的path
	 * @param fileName
	 *            文件的名字
	 */
	public static File creatFile(String path, String fileName) throws IOException {
		// The path is joined without a separator, so it must end with one: "/data/x/" + "a.txt"
		// gives /data/x/a.txt, while "/data/x" gives /data/xa.txt.
		File file = new File(path + fileName);
		// createNewFile leaves an existing file untouched, and the same File is returned either
		// way.
		file.createNewFile();
		return file;
	}

	/**
	 * 删除一个文件
	 * 
	 * @param path
	 *            存放文件夹的path
	 * @param fileName
	 *            文件的名字
	 */
	public static void deleteFile(String path, String fileName) {
		File file = new File(path + fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 创建一个文件夹
	 * 
	 * @param path
	 *            文件夹名字
	 */
	public static File creatDir(String path) {
		File dir = new File(path);
		dir.mkdirs();
		return dir;
	}

	/**
	 * 判断一个文件是否存在
	 * 
	 * @param path
	 *            路径名
	 * @param fileName
	 *            文件名
	 */
	public static boolean isFileExist(String path, String fileName) {
		File file = new File(path + fileName);
		return file.exists();
	}

	/**
	 * @param path
	 *            存放文件夹的path
	 * @param fileName
	 *            文件的名字
	 * @param input
	 *            数据源
	 * @return 返回写好的文件
	 */
	public static File write2StorageFromInput(String path, String fileName,
			InputStream input) {
		File file = null;
		ByteArrayOutputStream bos = null;
		FileOutputStream out = null;
		// Recreates the file from scratch, then buffers the whole stream in memory in 1024-byte
		// reads and writes those bytes unchanged. The input stream is not closed here.
		try {
			creatDir(path);
			deleteFile(path, fileName);
			file = creatFile(path, fileName);
			byte[] buf = new byte[1024];
			int len = 0;
			bos = new ByteArrayOutputStream(1024);
			while ((len = input.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			out = new FileOutputStream(file);
			out.write(bos.toByteArray());
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			deleteFile(path, fileName);
			file = null;
		} finally {
			try {
				bos.close();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null when reading or writing failed; no partly written file is left behind.
		return file;
	}

}
