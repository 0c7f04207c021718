/*
 * Stand-in for the Aliyun OSS bucket the app uploads photos to (com.aliyun.dpa:oss-android-sdk
 * 2.9.21, BaseRequest.UpLoadFileThread). With an endpoint of the form http://127.0.0.1:PORT the SDK
 * sends a path-style PUT /bucket/key with the file as the body and an "Authorization: OSS ak:sig"
 * header; it reads the ETag and x-oss-request-id of the reply. Objects are kept and served back on
 * GET (pictures are public, as the app loads them by URL).
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class Oss {

    private final Store store;

    Oss(Store store) {
        this.store = store;
    }

    static final class StoredObject {
        final byte[] bytes;
        final String contentType;
        final String etag;
        final long lastModified;

        StoredObject(byte[] bytes, String contentType, String etag, long lastModified) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.etag = etag;
            this.lastModified = lastModified;
        }
    }

    /**
     * "bucket/key" of a request path. A path whose first part is not one of the app's buckets is a
     * key of the picture bucket (the SDK's CNAME style, used for a host name that is not an IP).
     */
    private static String objectName(String path) {
        int slash = path.indexOf('/');
        String first = slash < 0 ? path : path.substring(0, slash);
        if ((first.equals("hu8hu") || first.equals("hu8hudev")) && slash > 0) {
            return path;
        }
        return Store.BUCKET + "/" + path;
    }

    Http.Response put(Http.Request request) {
        String name = objectName(request.path);
        if (name.endsWith("/")) {
            return error(request, 400, "InvalidObjectName", "The object name is empty.");
        }
        String auth = request.header("Authorization");
        boolean dated = request.header("Date") != null || request.header("x-oss-date") != null;
        if (auth == null || !(auth.startsWith("OSS ") || auth.startsWith("OSS4-HMAC-SHA256 ")) || !dated) {
            return error(request, 403, "AccessDenied", "The request is not signed.");
        }
        byte[] md5 = md5(request.body);
        String contentMd5 = request.header("Content-MD5");
        if (contentMd5 != null && !contentMd5.equals(Base64.getEncoder().encodeToString(md5))) {
            return error(request, 400, "InvalidDigest", "The Content-MD5 you specified was invalid.");
        }
        String etag = hex(md5).toUpperCase(Locale.ROOT);
        String type = request.header("Content-Type");
        synchronized (store) {
            store.objects.put(name, new StoredObject(request.body, type == null ? "application/octet-stream" : type, etag,
                    System.currentTimeMillis()));
        }
        return new Http.Response(200, null, null)
                .header("ETag", "\"" + etag + "\"")
                .header("x-oss-request-id", requestId());
    }

    Http.Response get(Http.Request request) {
        StoredObject object;
        synchronized (store) {
            object = store.objects.get(objectName(request.path));
        }
        if (object == null) {
            return error(request, 404, "NoSuchKey", "The specified key does not exist.");
        }
        return new Http.Response(200, object.contentType, object.bytes)
                .header("ETag", "\"" + object.etag + "\"")
                .header("Last-Modified", httpDate(object.lastModified))
                .header("x-oss-request-id", requestId());
    }

    /** An OSS error reply (XML, as the SDK parses it into a ServiceException). */
    private Http.Response error(Http.Request request, int status, String code, String message) {
        String id = requestId();
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + id + "</RequestId>\n  <HostId>"
                + request.header("Host") + "</HostId>\n</Error>\n";
        return new Http.Response(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8))
                .header("x-oss-request-id", id);
    }

    private String requestId() {
        synchronized (store) {
            return store.randomHex(12).toUpperCase(Locale.ROOT);
        }
    }

    static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String httpDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }
}
