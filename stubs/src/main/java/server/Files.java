/*
 * Stand-in for the app's backend: the files it serves under http://cdn.app.example/ — uploads
 * kept from multipart requests, the update package, and plain placeholder pictures for the
 * picture paths (img/...) the seed data names.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Files {
    static final String CDN = "http://cdn.app.example/";

    private Files() {
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> all() {
        return (Map<String, Object>) Store.root().get("files");
    }

    /** The bytes under this cdn path (with or without the cdn prefix), or null. */
    static byte[] get(String path) {
        if (path.startsWith(CDN)) {
            path = path.substring(CDN.length());
        }
        byte[] b = (byte[]) all().get(path);
        if (b == null && path.startsWith("img/")) {
            b = placeholderPng(path);
        }
        return b;
    }

    static String put(String path, byte[] data) {
        all().put(path, data);
        return CDN + path;
    }

    /** Keeps an uploaded file under upload/yyyyMMdd/ and returns its cdn URL. */
    static String putUpload(String fileName, byte[] data) {
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : "";
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        return put("upload/" + day + "/" + Store.nextId("upload") + ext.replaceAll("[^.a-z0-9]", ""), data);
    }

    static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".amr")) return "audio/amr";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (p.endsWith(".html")) return "text/html;charset=UTF-8";
        if (p.endsWith(".txt")) return "text/plain;charset=UTF-8";
        return "application/octet-stream";
    }

    /** A plain one-colour 64x64 PNG, its colour taken from the path. */
    static byte[] placeholderPng(String path) {
        try {
            int w = 64, h = 64, rgb = path.hashCode() & 0x7f7f7f | 0x404040;
            byte[] raw = new byte[h * (1 + w * 3)];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int o = y * (1 + w * 3) + 1 + x * 3;
                    raw[o] = (byte) (rgb >> 16);
                    raw[o + 1] = (byte) (rgb >> 8);
                    raw[o + 2] = (byte) rgb;
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw);
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!d.finished()) {
                z.write(buf, 0, d.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }
}
