package com.lc.ibps.base.web.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * @Description:验证码生成工具类
 */
public class CaptchaUtils {
    /**
     * generate captcha codes
     */
    public static final String CAPTCHA_CODES = "23456789abcdefghjklmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";

    /**
     * generate amount code
     */
    public static final String NUM_CODES = "0123456789";

    /**
     * Used only for visual effects; the characters themselves come from SecureRandom.
     */
    private static Random random = new Random();


    /**
     * 自动生成4位随机数字
     *
     * @return
     */
    public static String generateNum() {
        return generateNum(4);
    }

    /**
     * 自动生成指定位数的随机数字
     *
     * @param captchaLength	验证码位数
     * @return
     */
    public static String generateNum(int captchaLength) {
        return generateCaptcha(captchaLength, NUM_CODES);
    }

    /**
     * 自动生成大小写字母数字混合4位的随机验证码
     *
     * @return
     */
    public static String generateCaptcha() {
        return generateCaptcha(4);
    }

    /**
     * auto generate fix number's captcha
     *
     * @param captchaLength
     * @return
     */
    public static String generateCaptcha(int captchaLength) {
        return generateCaptcha(captchaLength, CAPTCHA_CODES);
    }

    /**
     * auto generate fix number specified code's captcha
     *
     * @param captchaLength
     * @param codes
     * @return
     */
    public static String generateCaptcha(int captchaLength, String codes) {
        // A null or empty alphabet falls back to the default mixed set rather than failing.
        if (codes == null || codes.length() == 0) {
            codes = CAPTCHA_CODES;
        }
        int N = codes.length();
        Random rand = new SecureRandom();
        // A length of zero gives an empty string, while a negative length throws from the
        // StringBuilder constructor.
        StringBuilder captcha = new StringBuilder(captchaLength);
        for (int i = 0; i < captchaLength; i++) {
            // nextInt(N) gives an index from 0 to N-1, so each character of codes is equally
            // likely; with the 56-character default and length 4 there are 56^4 possible codes.
            captcha.append(codes.charAt(rand.nextInt(N)));
        }
        return captcha.toString();
    }

    /**
     * 输出图形验证码
     *
     * @param width       验证码图片宽
     * @param height      验证码图片高
     * @param captchaFile 验证码文件
     * @param codeCount   验证码字符长度
     * @return String 返回验证码字符串
     * @throws IOException
     */
    public static String outputCaptchaImage(int width, int height, File captchaFile, int codeCount) throws IOException {
        // The caller must keep the returned text to check the user's answer, since the image
        // cannot be read back.
        String validateCode = generateCaptcha(codeCount);
        outputImage(width, height, captchaFile, validateCode);
        return validateCode;
    }

    /**
     * 输出图形验证码
     *
     * @param width     验证码图片宽
     * @param height    验证码图片高
     * @param os        输出流
     * @param codeCount 验证码字符长度
     * @return String 返回验证码字符串
     * @throws IOException
     */
    public static String outputCaptchaImage(int width, int height, OutputStream os, int codeCount) throws IOException {
        String validateCode = generateCaptcha(codeCount);
        outputImage(width, height, os, validateCode);
        return validateCode;
    }

    /**
     * 验证码的生成文件
     *
     * @param w           验证码图片宽
     * @param h           验证码图片高
     * @param captchaFile 验证码文件
     * @param code        验证码字符串
     * @throws IOException
     */
    public static void outputImage(int w, int h, File captchaFile, String code) throws IOException {
        // With no file nothing is written, yet outputCaptchaImage still returns the generated
        // text.
        if (captchaFile == null) {
            return;
        }
        File dir = captchaFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            // An existing file is overwritten, since the stream below truncates it.
            captchaFile.createNewFile();
            fos = new FileOutputStream(captchaFile);
            outputImage(w, h, fos, code);
        } catch (IOException e) {
            // Rethrown as is; the block only exists so finally can close the stream.
            throw e;
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * 验证码的生成（流式）
     *
     * @param w    验证码图片宽
     * @param h    验证码图片高
     * @param os   输出流
     * @param code 验证码字符串
     * @throws IOException
     */
    public static void outputImage(int w, int h, OutputStream os, String code) throws IOException {
        // code must be non-empty, because its length divides the width when placing characters.
        int verifySize = code.length();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random rand = new Random();
        Graphics2D g2 = image.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        Color[] colors = new Color[5];
        Color[] colorSpaces = new Color[]{Color.WHITE, Color.CYAN,
                Color.GRAY, Color.LIGHT_GRAY, Color.MAGENTA, Color.ORANGE,
                Color.PINK, Color.YELLOW};
        float[] fractions = new float[colors.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = colorSpaces[rand.nextInt(colorSpaces.length)];
            fractions[i] = rand.nextFloat();
        }
        Arrays.sort(fractions);

        g2.setColor(Color.GRAY);// 设置边框色
        // Once the background covers rows 2 to h-3, the gray fill stays visible only as 2-pixel
        // bands at the top and bottom.
        g2.fillRect(0, 0, w, h);

        // Kept in c because the distortion steps use it to paint over the gaps they open.
        Color c = randomColor(200, 250);
        g2.setColor(c);// 设置背景色
        g2.fillRect(0, 2, w, h - 4);

        //绘制干扰线
        Random random = new Random();
        g2.setColor(randomColor(160, 200));// 设置线条的颜色
        // Each line starts at a random point and runs 41 to 46 pixels right and 21 to 32 down; w
        // and h must be at least 2 for nextInt's bound to be positive.
        for (int i = 0; i < 20; i++) {
            int x = random.nextInt(w - 1);
            int y = random.nextInt(h - 1);
            int xl = random.nextInt(6) + 1;
            int yl = random.nextInt(12) + 1;
            g2.drawLine(x, y, x + xl + 40, y + yl + 20);
        }

        // 添加噪点
        float noiseRate = 0.05f;// 噪声率
        // For a 100x40 image this is 200 randomly placed pixels, and a pixel may be hit more than
        // once.
        int area = (int) (noiseRate * w * h);
        for (int i = 0; i < area; i++) {
            int x = random.nextInt(w);
            int y = random.nextInt(h);
            image.setRGB(x, y, randomRgb());
        }

        // Applied before the text is drawn, so the characters themselves are not warped.
        distortRows(g2, w, h, c);
        distortColumns(g2, w, h, c);

        g2.setColor(randomColor(100, 160));

        // For h = 40 the font is 36 points.
        int fontSize = h - 4;
        Font font = new Font("Algerian", Font.ITALIC, fontSize);//字体、字型、字号
        g2.setFont(font);
        char[] chars = code.toCharArray();
        for (int i = 0; i < verifySize; i++) {
            AffineTransform affine = new AffineTransform();
            // Each character is rotated by up to 45 degrees either way around a point near its
            // slot; with w = 100, h = 40 and four characters the centres are x = 18, 43, 68, 93 at
            // y = 20.
            affine.setToRotation(Math.PI / 4 * rand.nextDouble()
                    * (rand.nextBoolean() ? 1 : -1), (w / verifySize) * i
                    + fontSize / 2, h / 2);
            // setTransform replaces the previous rotation, so rotations do not build up from one
            // character to the next.
            g2.setTransform(affine);
            // Characters start at ((w - 10) / n) * i + 5: for w = 100 and four characters that is
            // x = 5, 27, 49, 71, with the baseline at 28 when h = 40.
            g2.drawChars(chars, i, 1, ((w - 10) / verifySize) * i + 5, h / 2
                    + fontSize / 2 - 10);
        }
        g2.dispose();
        // The stream is left open; closing it is the caller's job.
        ImageIO.write(image, "jpeg", os);
    }

    /**
     * 在给定范围内生成随机颜色
     *
     * @param fc
     * @param bc
     * @return
     */
    private static Color randomColor(int fc, int bc) {
        // Channel values run from fc to bc - 1, so fc must be below bc or nextInt throws; 200 and
        // 250 give a channel from 200 to 249.
        if (fc > 255) {
            fc = 255;
        }
        if (bc > 255) {
            bc = 255;
        }
        int r = fc + random.nextInt(bc - fc);
        int g = fc + random.nextInt(bc - fc);
        int b = fc + random.nextInt(bc - fc);
        return new Color(r, g, b);
    }

    /**
     * 获取随机的RGB
     *
     * @return
     */
    private static int randomRgb() {
        int[] rgb = new int[3];
        for (int i = 0; i < 3; i++)
            rgb[i] = random.nextInt(255);
        int color = 0;
        for (int c : rgb)
            color = color << 8 | c;
        return color;
    }

    // 按行做正弦扭曲
    private static void distortRows(Graphics g2, int w, int h, Color c) {
        int period = random.nextInt(2);
        int phases = random.nextInt(2);
        for (int i = 0; i <= h - 1; i++) {
            double d = (period >> 1)
                    * Math.sin((double) i / period + 2 * Math.PI * phases);
            g2.copyArea(0, i, w, 1, (int) d, 0);
            g2.setColor(c);
            g2.drawLine((int) d, i, 0, i);
            g2.drawLine((int) d + w, i, w, i);
        }
    }

    // 按列做正弦扭曲
    private static void distortColumns(Graphics g2, int w, int h, Color c) {
        // period runs from 10 to 49, so the shift amplitude period >> 1 is 5 to 24 pixels; with
        // period 20, column 0 moves by (int)(10 * sin(0.7π)) = 8.
        int period = random.nextInt(40) + 10;
        for (int i = 0; i <= w - 1; i++) {
            double d = (period >> 1)
                    * Math.sin((double) i / period + 0.7 * Math.PI);
            // Each one-pixel column is copied down by d, and the two lines below repaint in the
            // background colour the strip the shift left behind.
            g2.copyArea(i, 0, 1, h, 0, (int) d);
            g2.setColor(c);
            g2.drawLine(i, (int) d, i, 0);
            g2.drawLine(i, (int) d + h, i, h);
        }
    }
}
