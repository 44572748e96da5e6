package standin;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 图形验证码与短信验证码。图形码画进 PNG，只记最后发出的一个（取图的图片加载器与发请求的 OkHttp 不共享会话）；
 * 短信码按手机号记最后一个（“发短信”即记下，测试和启动器从 /standin/sms 读，如同人看短信）。
 */
public final class Codes {
    private final SecureRandom random = new SecureRandom();
    private String captcha;
    private final Map<String, String> sms = new HashMap<>();

    /** 发一个新的图形码，返回画好的 PNG */
    public byte[] newCaptcha() throws Exception {
        StringBuilder sb = new StringBuilder();
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        for (int i = 0; i < 4; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        captcha = sb.toString();
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF5F5F5));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x3366CC));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(captcha, 16, 29);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    public String lastCaptcha() {
        return captcha;
    }

    /** 图形码对不对（不分大小写；发出后可重复校验，直到下一次刷新） */
    public boolean captchaOk(String code) {
        return captcha != null && code != null && captcha.equalsIgnoreCase(code.trim());
    }

    /** 给手机号发一个 6 位短信码 */
    public String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(mobile, code);
        return code;
    }

    public String lastSms(String mobile) {
        return sms.get(mobile);
    }

    /** 短信码对不对（不作废：注册时同一个码先校验、后提交） */
    public boolean smsOk(String mobile, String code) {
        return code != null && mobile != null && code.equals(sms.get(mobile));
    }
}
