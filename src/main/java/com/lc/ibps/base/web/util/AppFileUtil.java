/*
 * Static helpers for storing uploaded attachments. createFilePath builds a date-based folder from
 * the file.formatTpl template under a given root and returns the path for an attachment id.
 * getBasePath resolves and caches the storage root from file.upload or, if that is empty, from the
 * servlet real path of file.realpath. unZipFile writes an upload to a temporary file, checks that
 * no entry would land outside the target folder, and extracts it. getRealPath, and so the
 * real-path fallback, returns an empty string until init has stored the ServletContext.
 */
package com.lc.ibps.base.web.util;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.FileUtil;
import com.lc.ibps.base.core.util.string.StringFormater;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import org.springframework.web.multipart.MultipartFile;

/**
 * 附件工具类
 * <pre>
 * 1. 生成附件存放的路径
 * 2. 解压上传的压缩文件
 * </pre>
 */
public class AppFileUtil {
    // 应用的根路径
    public static String basePath = "";
    // 附件路径
    public static String ATTACH_PATH = AppUtil.getProperty("file.upload", "");
    // file.saveType
    public static String SAVE_TYPE = AppUtil.getProperty("file.saveType", "");
    // 格式化模板
    public static String FORMAT_TPL = AppUtil.getProperty("file.formatTpl", "");
    // 附件上传临时目录
    public static final String TEMP_PATH = "attachFiles" + File.separator + "temp";
    // ServletContext
    private static ServletContext servletContext;

    /**
     * 文件上传时保存路径自动创建。
     *
     * @param path
     * @param attachFileId
     * @return
     */
    public static String createFilePath(String path, String attachFileId) {
        // 格式化模板路径，然后根据日期创建目录
        Map<String, String> map = new HashMap<String, String>();
        // Both long and short date parts are supplied so the template can use either form, such as
        // yyyy or yy for the year.
        map.put("yyyy", DateFormatUtil.getNowY());
        map.put("yy", DateFormatUtil.getNowPart("yy"));
        map.put("MM", DateFormatUtil.getNowPart("MM"));
        map.put("M", DateFormatUtil.getNowPart("M"));
        map.put("dd", DateFormatUtil.getNowPart("dd"));
        map.put("d", DateFormatUtil.getNowPart("d"));

        //格式化目录路径
        String datePath = StringFormater.replaceByMap(FORMAT_TPL.replace("/", File.separator), map);
        // Slashes in the template were turned into the platform separator above, so the same
        // template works on Windows and Unix.
        File file = new File(path + File.separator + datePath);
        if (!file.exists()) {
            // mkdirs also creates missing parent folders.
            file.mkdirs();
        }
        // Only the folder is created; the attachment file itself is not.
        return file.getPath() + File.separator + attachFileId;

    }


    /**
     * 获取附件存放的根路径
     */
    public static String getBasePath() {

        // The first non-empty result is cached in the public static field, so later property
        // changes are not seen unless the field is reset.
        if (StringUtil.isNotEmpty(basePath)) {
            return basePath;
        }

        // 没有配置时才去获取
        if (StringUtil.isEmpty(basePath = AppUtil.getProperty("file.upload"))) {
            // Reached only when file.upload is empty; file.realpath, or /attachFiles/temp when
            // unset, is mapped through the servlet context.
            String realPathConfig = AppUtil.getProperty("file.realpath");
            if (StringUtil.isEmpty(realPathConfig)) {
                realPathConfig = "/attachFiles/temp";
            }

            // Before init this gives an empty string, so basePath stays empty and the next call
            // tries again.
            basePath = getRealPath(realPathConfig);
        }

        // 格式化路径
        basePath = StringUtil.trimSuffix(basePath, "\\");
        basePath = StringUtil.trimSuffix(basePath, "/");

        return basePath;
    }

    /**
     * 获取配置的保存类型项 ：文件系统 DISK , 数据库 DB
     *
     * @return
     */
    public static String getSaveType() {

        // Read fresh on each call; unset gives "disk", and the value is trimmed and lower-cased,
        // so " DB" becomes "db".
        String saveType = AppUtil.getProperty("file.saveType");
        if (StringUtil.isEmpty(saveType)) {
            saveType = "disk";
        }

        saveType = saveType.trim().toLowerCase();
        return saveType;
    }

    /**
     * 初始化servletContext
     *
     * @param servletContext
     */
    public static void init(ServletContext servletContext) {
        // Must run before getRealPath can return anything but an empty string.
        AppFileUtil.servletContext = servletContext;
    }

    /**
     * 获取部署的绝对路径
     *
     * @param url
     * @return
     */
    public static String getRealPath(String url) {
        if (servletContext == null) {
            return "";
        }
        return servletContext.getRealPath(url);
    }

    /**
     * 文件上传解压功能action
     */
    public static void unZipFile(MultipartFile multipartFile, String filePath) {

        // Keeps only the last path segment of the client's name, so "../../x.zip" becomes "x.zip"
        // and the temp file stays in filePath.
        String multipartFileUrl = fileNameOf(multipartFile.getOriginalFilename());
        // No separator is added, so filePath must already end with one.
        String tempFilePath = filePath + multipartFileUrl;
        FileUtil.createFile(tempFilePath, multipartFileUrl);

        File tempFile = new File(tempFilePath);

        boolean delFlag = false;
        // The file is expected to exist at this point; if it is missing or cannot be deleted,
        // delFlag stays false and the upload is refused.
        if (tempFile.exists()) {
            delFlag = tempFile.delete();
        }

        if (!delFlag) {
            throw new BaseException("delete file failed.");
        }

        try {
            // transferTo writes the upload into the path just freed.
            multipartFile.transferTo(tempFile);
            // 初始化压缩文件
            ZipFile zipFile = new ZipFile(tempFile);

            //adapt to the GBK in the windows
            zipFile.setFileNameCharset("GBK");
            if (zipFile.isEncrypted()) {
                zipFile.setPassword("");
            }

            // 如果不是解压文件则抛出异常
            if (!zipFile.isValidZipFile()) {
                throw new ZipException("压缩文件不合法,可能被损坏.");
            }

            // Canonical paths resolve ".." and links, so an entry like "../evil.txt" resolves
            // outside baseDir and the whole archive is rejected before anything is written.
            File baseDir = new File(filePath).getCanonicalFile();
            for (Object header : zipFile.getFileHeaders()) {
                String entryName = ((FileHeader) header).getFileName();
                File target = new File(baseDir, entryName).getCanonicalFile();
                // Path.startsWith compares whole path elements, so /data/up2 is not treated as
                // inside /data/up.
                if (!target.toPath().startsWith(baseDir.toPath())) {
                    throw new ZipException("压缩文件不合法,包含无效的路径: " + entryName);
                }
            }

            // Extraction starts only after every entry has passed the check above.
            zipFile.extractAll(filePath);
        } catch (Exception e) {
            // 出错时也删除临时压缩文件
            FileUtil.deleteDir(tempFile);
            // The temp archive is deleted on both the error and the success path, and any failure
            // is rethrown wrapped in BaseException.
            throw new BaseException(e);
        }
        // 删除临时压缩文件
        FileUtil.deleteDir(tempFile);
    }

    private static String fileNameOf(String originalName) {
        // A null name becomes empty and is rejected below.
        String name = originalName == null ? "" : originalName;
        // lastIndexOf gives -1 when there is no separator, so the +1 keeps the whole name;
        // "C:\\a\\b.zip" gives "b.zip".
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        // "." and ".." would name folders rather than a file.
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            throw new BaseException("invalid file name.");
        }
        return name;
    }

}
