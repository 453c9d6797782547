/*
 * Stores files for the SDK in two places. Small helpers write or read whole strings in the app's
 * private files or at the external-storage root, and the account methods keep a list of saved
 * logins in one file under AppConfig.SD_ROOT_DIR. That file holds a single line of comma-separated
 * entries, each the encrypted text of user#password, keyed by the content of SdkCore's init
 * object. Saving puts an entry first and drops later duplicates, deleting removes matching
 * entries, and both start from readAccountInfo; each write replaces the whole line.
 * ensureAccountDir must succeed before anything is written to that directory.
 */
package cn.mibetia.supersdk.common;

import android.content.Context;
import android.os.Environment;

import cn.mibetia.supersdk.core.SdkCore;
import cn.mibetia.supersdk.openinternal.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AccountStore {
	/**
	 * Used by the private-file methods and as the key source in deleteAccountInfo; saveAccountInfo
	 * and fillSavedPassword use the context passed to them instead.
	 */
	private Context appContext;
	public AccountStore(Context appContext){
		this.appContext = appContext;
		
	}

	
	
	
	// 写入到SD卡根目录
	public void writeExternalFile(String filename, String content)
			throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(),
				filename);
		FileOutputStream outStream = new FileOutputStream(file);
		// getBytes() uses the platform default charset, and readPrivateFile decodes with that same
		// default.
		outStream.write(content.getBytes());
		outStream.close();
	}
	// 写入到/data/data/<application package>/files
	public void writePrivateFile(String filename, String content)
			throws Exception {
		// MODE_PRIVATE without MODE_APPEND truncates, so earlier content is replaced.
		FileOutputStream outStream = appContext.openFileOutput(filename,
				Context.MODE_PRIVATE);

		outStream.write(content.getBytes());
		outStream.close();
	}
	// 在/data/data/<application package>/files中追加写文件
	public void appendPrivateFile(String filename, String content)
			throws Exception {
		FileOutputStream outStream = appContext.openFileOutput(filename,
				Context.MODE_PRIVATE | Context.MODE_APPEND);

		outStream.write(content.getBytes());
		outStream.close();
	}
	// 写文件，这个文件可以读取
	public void writeWorldReadableFile(String filename, String content)
			throws Exception {
		FileOutputStream outStream = appContext.openFileOutput(filename,
				Context.MODE_WORLD_READABLE);

		outStream.write(content.getBytes());
		outStream.close();
	}
	// 在附加模式下，能对文件附加信息(文件可读可写)
	public void appendWorldFile(String filename, String content)
			throws Exception {
		FileOutputStream outStream = appContext.openFileOutput(filename,
				Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE | Context.MODE_APPEND);
		outStream.write(content.getBytes());
		outStream.close();
	}
	
	
	
	
	// 读取/data/data/<application package>/files目录中的文件
	public String readPrivateFile(String fileName) throws Exception {
		FileInputStream inStream = appContext.openFileInput(fileName);
		byte[] buffer = new byte[1024];
		int hasRead = 0;
		ByteArrayOutputStream content = new ByteArrayOutputStream();

		// Copies in 1024-byte chunks until read returns -1, so a file of any length is read whole;
		// an empty file gives an empty string.
		while ((hasRead = inStream.read(buffer)) != -1) {
			content.write(buffer, 0, hasRead);
		}
		byte[] data = content.toByteArray();
		content.close();
		inStream.close();
		return new String(data);
	}
	
	
    
	/**
	 * 将账号和密码加密后写入到本地文件中,该账号排在最前
	 * 
	 * @param userName
	 *            账号
	 * @param password
	 *            密码
	 */
	public  void saveAccountInfo(Context ctx,String userName,String password) {
		StringBuilder info = new StringBuilder();

		List<String> list = new ArrayList<String>();
		String content = "";
		if (!StringUtil.isEmpty(userName) && !StringUtil.isEmpty(password)) {
			// The storage check runs before encryption, so nothing is encrypted or written when
			// external storage is not writable.
			boolean sdCardExist=ensureAccountDir();
			if(!sdCardExist){
				LogUtil.i("FileService","获取账号目录出错,请检查是否存在SD卡,或是否有读写权限");
				return;
			}
			// The plain record is user#password, which fillSavedPassword later splits on '#'.
			info.append(userName).append("#").append(password);
			try {
				
				// A failed encryption is only printed; content stays empty and the else branch
				// below logs instead of writing.
				content = CryptoUtil.encrypt(info.toString(),
						SdkCore.getInstance().getInit(
								ctx).getContent());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (!StringUtil.isEmpty(content)) {
				
				if (accountFileExists()) {
					String[] saveInfo = readAccountInfo();
					if (saveInfo != null) {

						for (int i = 0; i < saveInfo.length; i++) {
							list.add(saveInfo[i]);
						}
					}
					// Index 0 puts this login first: stored "A,B" plus a new entry C gives [C, A,
					// B].
					list.add(0, content);
				} else {// 如果第一次，把账号和密码做存储
					list.add(0, content);
				}
				// removeDuplicates keeps first occurrences, so if C equals B the list becomes [C,
				// A] and the new entry stays in front.
				list = removeDuplicates(list);
				String newStr[] = list.toArray(new String[1]);
				String saveStr = "";
				for (int j = 0; j < newStr.length; j++) {
					saveStr = saveStr + newStr[j] + ",";
				}
				// Drops the trailing comma: "C,A,B," becomes "C,A,B".
				saveStr = saveStr.substring(0, saveStr.length() - 1);
				LogUtil.i("FileService","saveStr ==" + saveStr);
				File file = new File(accountDir, accountFileName);
				if (!file.exists()) {
					try {
						if (!file.createNewFile()) {
							LogUtil.i("FileService","delAccountInfo 创建账号文件失败！！");
							return;
						}

					} catch (IOException e) {
						LogUtil.i("FileService","delAccountInfo 创建账号文件失败！！");
						return;
					}
				}
				FileWriter fileWriter = null;
				BufferedWriter bufWriter = null;
				try {
					// append=false overwrites, so the whole list goes out as one line plus a
					// newline, the only line readAccountInfo reads.
					fileWriter = new FileWriter(file, false);
					bufWriter = new BufferedWriter(fileWriter);
					bufWriter.write(saveStr);
					bufWriter.newLine();
					bufWriter.close();
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				LogUtil.i("FileService","保存字串为空~~");
			}
		} else {
			LogUtil.i("FileService","saveAccountInfo~~账号或密码为空~");
		}
	}
	
	
	
	
	/**
	 * 查找已保存的该账号的密码,找到则重新保存该账号;
	 * 解密失败或内容为空时删除账号文件.
	 */
	public void fillSavedPassword(Context ctx,String curUser) {
		String[] infoAry = readAccountInfo();
		String curPasswd = null;
		// An empty line reads back as [""], so testing the first element skips the lookup when
		// nothing is stored.
		if (!StringUtil.isEmpty(curUser) && infoAry != null && !StringUtil.isEmpty(infoAry[0])) {
			for (int i = 0; i < infoAry.length; i++) {
				String content = "";
				try {
					// An entry that fails to decrypt or decrypts to empty causes the whole file to
					// be deleted and the search to stop, so the other entries are lost too.
					content = CryptoUtil.decrypt(infoAry[i],
							SdkCore.getInstance().getInit(ctx).getContent());
				} catch (Exception e) {
					deleteAccountFile();
					break;
				}
				if (StringUtil.isEmpty(content)) {
					deleteAccountFile();
					break;
				}
				String[] onceInfo = content.split("#");
				// onceInfo[0] is the user and onceInfo[1] the password, in the order
				// saveAccountInfo builds them.
				if (curUser.equals(onceInfo[0])) {
					curPasswd = onceInfo[1];
					break;
				}
			}

			
			if(!StringUtil.isEmpty(curPasswd)){// 重新保存该账号,使其排在最前
				// Re-saving moves the found login to the front; if the user is not found, nothing
				// is written.
				saveAccountInfo(ctx,curUser,curPasswd);
			}

		}
	}
	
	
	/**
	 * 写入账号信息列表
	 * @param list
	 */
	public  void writeAccountList(ArrayList<String> list) {
		String newStr[] = list.toArray(new String[1]);
		String saveStr = "";
		for (int j = 0; j < newStr.length; j++) {
			// Empty entries are skipped, so no empty field ends up between commas.
			if(StringUtil.isEmpty(newStr[j])){
				continue;
			}
			saveStr = saveStr + newStr[j] + ",";
		}
		// When every entry was skipped saveStr is empty, and this guard stops substring(0, -1)
		// from throwing.
		if (!StringUtil.isEmpty(saveStr)) {
			saveStr = saveStr.substring(0, saveStr.length() - 1);
		}
		LogUtil.i("FileService","saveStr ==" + saveStr);

		// Unlike saveAccountInfo, entries are written exactly as given, with no encryption or
		// duplicate removal.
		boolean sdCardExist=ensureAccountDir();
		if(!sdCardExist){
			LogUtil.i("FileService","获取账号目录出错,请检查是否存在SD卡,或是否有读写权限");
			return;
		}
		
		File file = new File(accountDir, accountFileName);
		if (!file.exists()) {
			try {
				if (!file.createNewFile()) {
					LogUtil.i("FileService","delAccountInfo 创建账号文件失败！！");
					return;
				}

			} catch (IOException e) {
				LogUtil.i("FileService","delAccountInfo 创建账号文件失败！！");
				return;
			}
		}
		FileWriter fileWriter = null;
		BufferedWriter bufWriter = null;
		try {
			fileWriter = new FileWriter(file, false);
			bufWriter = new BufferedWriter(fileWriter);
			bufWriter.write(saveStr);
			bufWriter.newLine();
			bufWriter.close();
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	
	
	/**
	 * 读取账号信息
	 * 
	 * @return
	 */
	public  String[] readAccountInfo() {
		// Returns null when the file is missing, has no line at all, or reading throws; otherwise
		// the first line split on commas.
		String[] strAry = null;
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		if (!accountFileExists()) {
			LogUtil.i("FileService","readAccountInfo 账号文件失败！！");
		} else {
			try {
				
				String fileName = accountDir + System.getProperty("file.separator")+ accountFileName;
				LogUtil.i("FileService","readAccountInfo fileName== " + fileName);
				fis = new FileInputStream(fileName);

				isr = new InputStreamReader(fis);
				br = new BufferedReader(isr);
				String str = br.readLine();
				LogUtil.i("FileService","str ==" + str);

				// An empty line gives [""] rather than null. Splitting on commas only recovers the
				// entries if the encrypted text itself has no comma.
				strAry = str == null ? null : str.split(",");
				br.close();
				fis.close();
				isr.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strAry;
	}
	
	
	
	/**
	 * 删除账号信息
	 */
	public  void deleteAccountInfo(String username, String password) {
		String content = "";
		List<String> list = new ArrayList<String>();
		StringBuilder info = new StringBuilder();
		if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password)) {
			
			boolean sdCardExist=ensureAccountDir();
			if(!sdCardExist){
				LogUtil.i("FileService","获取账号目录出错,请检查是否存在SD卡,或是否有读写权限");
				return;
			}
			info.append(username).append("#").append(password);
			try {
				// Matching is by encrypted text, so an entry is removed only when encrypting this
				// user#password now yields exactly the stored string.
				content = CryptoUtil.encrypt(info.toString(),
						SdkCore.getInstance().getInit(
								appContext).getContent());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (!StringUtil.isEmpty(content)) {
				
				if (accountFileExists()) {
					String[] saveInfo = readAccountInfo();
					if (saveInfo != null) {

						for (int i = 0; i < saveInfo.length; i++) {
							list.add(saveInfo[i]);
						}
					}

					// Iterator.remove allows dropping entries during the walk; every equal entry
					// is removed, not just the first.
					for (Iterator<String> iter = list.iterator(); iter
							.hasNext();) {
						String s = iter.next();
						LogUtil.i("FileService","iter ==" + s);
						LogUtil.i("FileService","content ======" + content);
						if (s.equals(content)) {
							LogUtil.i("FileService","del111111111111");
							iter.remove();
						}
					}

					// If all entries were removed, toArray(new String[1]) returns [null]; the null
					// check below then leaves saveStr empty, and an empty line is written.
					String newStr[] = list.toArray(new String[1]);
					LogUtil.i("FileService","newStr ==" + newStr);
					String saveStr = "";
					for (int j = 0; j < newStr.length; j++) {
						if (newStr[j] != null) {
							saveStr = saveStr + newStr[j] + ",";
						}

					}
					if (!StringUtil.isEmpty(saveStr)) {
						saveStr = saveStr.substring(0, saveStr.length() - 1);
					}
					LogUtil.i("FileService","saveStr ==" + saveStr);
					File file = new File(accountDir, accountFileName);
					if (!file.exists()) {
						try {
							if (!file.createNewFile()) {
								LogUtil.i("FileService","delAccountInfo 创建账号文件失败！！");
								return;
							}

						} catch (IOException e) {
							LogUtil.i("FileService","delAccountInfo 创建账号文件失败！！");
							return;
						}
					}

					FileWriter fileWriter = null;
					BufferedWriter bufWriter = null;
					try {
						fileWriter = new FileWriter(file, false);
						bufWriter = new BufferedWriter(fileWriter);
						bufWriter.write(saveStr);
						bufWriter.newLine();
						bufWriter.close();
						fileWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					
				} else {
					// With no file there is nothing to remove, so only a log line is written.
					LogUtil.i("FileService","delAccountInfo file is not exit!");
				}

			}
		} else {
			LogUtil.i("FileService","delAccountInfo~~账号或密码为空~");
		}
	}
	
	
	
	
	
	
	
	
	/**
	 * Fixed once the class loads; accountFilePath names the same file as new File(accountDir,
	 * accountFileName) and is what accountFileExists checks.
	 */
	private static String accountDir = AppConfig.SD_ROOT_DIR;
	private static String accountFileName = "ewan.sys";
	private static String accountFilePath = AppConfig.SD_ROOT_DIR
			+ System.getProperty("file.separator") + accountFileName;

	/**
	 * 获取SDCARD存储目录的地址
	 * 
	 * @return
	 */
	public static String getSdCardPath() {
		// Returns null unless the external storage state is MEDIA_MOUNTED.
		String path = null;
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			path = sdDir.toString();
		}
		return path;
	}

	/**
	 * 账号信息是否存在
	 * 
	 * @return
	 */
	public  boolean accountFileExists() {
		// Any exception from the File check is swallowed and reported as false.
		boolean result = false;
		try {
			File f = new File(accountFilePath);
			if (f.exists()) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;

	}

	/**
	 * 去除重复项,保留各项首次出现的顺序
	 */
	public static List<String> removeDuplicates(List<String> list) {
		// HashSet.add returns false for an element already seen, so only first occurrences are
		// kept, in order: [C, A, C, B] becomes [C, A, B]. The given list is changed in place and
		// returned.
		HashSet<String> hashSet = new HashSet<String>();
		List<String> newlist = new ArrayList<String>();
		for (Iterator<String> iterator = list.iterator(); iterator.hasNext();) {
			String element = iterator.next();
			if (hashSet.add(element)) {
				newlist.add(element);
			}
		}
		list.clear();
		list.addAll(newlist);
		return list;
	}

	/**
	 * 删除账号文件
	 */
	public void deleteAccountFile() {
		File file = new File(accountDir, accountFileName);
		if (file.exists()) {
			// The result of delete is ignored, so a failed delete goes unreported.
			file.delete();
		}
	}
	
	
	
	
	    /**
	     * 保证账号目录存在.
	     * 如果账号目录不存在就创建该目录.
	     */
	    public static boolean ensureAccountDir(){
	        // Returns false when external storage is not writable, the mkdirs result when the
	        // directory is missing, and true when it already exists.
	        boolean  sdCardExist= SDCardHelper.isSdCardWritable();
	        if(sdCardExist){
	            File dir = new File(AppConfig.SD_ROOT_DIR);
	            if ( ! dir.exists())
	            {
	                return dir.mkdirs();
	            }
	            return true;
	        }else{
	            return false;
	        }
	    }
}
