/*
 * Stand-in for the identification server, which these machines do not have. It serves just the
 * calls the SDK's repository makes, on localhost, and computes every answer from what it receives:
 * a job per submitted photo, a token that is pending (202) on the first poll and then ready, a
 * comparison score measured from the photo's pixels, and error codes for a missing field, an
 * unreadable or flat photo (20) and, after too many failed photos, a timed lockout (122).
 *
 * Start: java -cp target/classes server.IdentificationServer [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public final class IdentificationServer {
   private static final String[] JOB_FIELDS = {"client_id", "client_hash", "client_hash_id", "passport_data", "birth_date", "photo"};

   private final HttpServer http;
   private final int maxAttempts;
   private final long lockSeconds;
   private final Map<String, Job> jobs = new ConcurrentHashMap<>();
   private final Map<String, Job> tokens = new ConcurrentHashMap<>();
   private final Map<String, Job> authorizations = new ConcurrentHashMap<>();
   private final Map<String, Integer> failures = new ConcurrentHashMap<>();
   private final Map<String, Long> lockedUntil = new ConcurrentHashMap<>();

   private static final class Job {
      final String passport;
      final String photo;
      boolean polled;
      double score;

      Job(String passport, String photo) {
         this.passport = passport;
         this.photo = photo;
      }
   }

   public IdentificationServer(int port, int maxAttempts, long lockSeconds) throws IOException {
      this.maxAttempts = maxAttempts;
      this.lockSeconds = lockSeconds;
      http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      http.createContext("/api/v1/", this::handle);
      http.start();
   }

   public int port() {
      return http.getAddress().getPort();
   }

   public void stop() {
      http.stop(0);
   }

   public static void main(String[] args) throws IOException {
      IdentificationServer server = new IdentificationServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, 3, 60);
      System.out.println("Identification stand-in on http://127.0.0.1:" + server.port());
   }

   private void handle(HttpExchange exchange) throws IOException {
      String path = exchange.getRequestURI().getPath();
      Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      form.putAll(parse(exchange.getRequestURI().getRawQuery()));
      String token = exchange.getRequestHeaders().getFirst("Authorization");
      switch (path) {
         case "/api/v1/jobs": submitJob(exchange, form); break;
         case "/api/v1/oauth2/access-token": accessToken(exchange, form.get("job_id")); break;
         case "/api/v1/oauth2/authorize": authorize(exchange, token); break;
         case "/api/v1/oauth2/result": result(exchange, token, form.get("oauth2_id")); break;
         default: error(exchange, 404, 2, "Unknown path " + path);
      }
   }

   private void submitJob(HttpExchange exchange, Map<String, String> form) throws IOException {
      for (String field : JOB_FIELDS) {
         if (form.getOrDefault(field, "").isEmpty()) {
            error(exchange, 400, 2, "Missing field: " + field);
            return;
         }
      }
      String passport = form.get("passport_data");
      long left = secondsLocked(passport);
      if (left > 0) {
         error(exchange, 403, 122, Long.toString(left));
         return;
      }
      String id = UUID.randomUUID().toString();
      jobs.put(id, new Job(passport, form.get("photo")));
      send(exchange, 200, "{\"job_id\":\"" + id + "\"}", null);
   }

   /** The first poll of a job is pending; the next one measures the photo. */
   private void accessToken(HttpExchange exchange, String jobId) throws IOException {
      Job job = jobId == null ? null : jobs.get(jobId);
      if (job == null) {
         error(exchange, 404, 2, "Unknown job");
         return;
      }
      if (!job.polled) {
         job.polled = true;
         send(exchange, 202, "{}", null);
         return;
      }
      jobs.remove(jobId);
      double score = measure(job.photo);
      if (score < 0) {
         int failed = failures.merge(job.passport, 1, Integer::sum);
         if (failed >= maxAttempts) {
            failures.remove(job.passport);
            lockedUntil.put(job.passport, System.currentTimeMillis() + lockSeconds * 1000);
            send(exchange, 200, "{\"result_code\":122,\"result_note\":\"" + lockSeconds + "\"}", null);
         } else {
            send(exchange, 200, "{\"result_code\":20,\"result_note\":\"Bad or blurry image\"}", null);
         }
         return;
      }
      failures.remove(job.passport);
      job.score = score;
      String token = UUID.randomUUID().toString();
      tokens.put(token, job);
      send(exchange, 200, String.format(Locale.US, "{\"access_token\":\"%s\",\"token_type\":\"Bearer\",\"comparison\":%.4f}", token, score), null);
   }

   private void authorize(HttpExchange exchange, String authorization) throws IOException {
      Job job = job(authorization);
      if (job == null) {
         error(exchange, 401, 2, "Invalid token");
         return;
      }
      String id = UUID.randomUUID().toString();
      authorizations.put(id, job);
      send(exchange, 201, "{}", "/api/v1/oauth2/result?oauth2_id=" + id);
   }

   private void result(HttpExchange exchange, String authorization, String oauthId) throws IOException {
      Job job = oauthId == null ? null : authorizations.get(oauthId);
      if (job == null || job != job(authorization)) {
         error(exchange, 401, 2, "Unknown authorization");
         return;
      }
      String text = job.score >= 0.5 ? "Identified" : "Not identified";
      send(exchange, 200, String.format(Locale.US, "{\"text\":\"%s\",\"score\":%.4f}", text, job.score), null);
   }

   private Job job(String authorization) {
      if (authorization == null || !authorization.startsWith("Bearer ")) return null;
      return tokens.get(authorization.substring("Bearer ".length()));
   }

   private long secondsLocked(String passport) {
      Long until = lockedUntil.get(passport);
      return until == null ? 0 : Math.max(0, (until - System.currentTimeMillis() + 999) / 1000);
   }

   /**
    * Decodes the data URI's image and scores its detail as the mean brightness step between
    * neighbouring pixels, scaled into 0..1; -1 when it cannot be read or is nearly flat.
    */
   static double measure(String photo) {
      try {
         byte[] bytes = Base64.getMimeDecoder().decode(photo.substring(photo.indexOf(',') + 1));
         BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
         if (image == null || image.getWidth() < 2 || image.getHeight() < 2) return -1;
         long steps = 0;
         long count = 0;
         double sum = 0;
         double squares = 0;
         for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
               int luma = luma(image.getRGB(x, y));
               sum += luma;
               squares += (double) luma * luma;
               if (x > 0) {
                  steps += Math.abs(luma - luma(image.getRGB(x - 1, y)));
                  count++;
               }
            }
         }
         double n = (double) image.getWidth() * image.getHeight();
         double deviation = Math.sqrt(Math.max(0, squares / n - (sum / n) * (sum / n)));
         if (deviation < 12) return -1;
         return Math.min(1.0, steps / (double) count / 16.0);
      } catch (IOException | RuntimeException e) {
         return -1;
      }
   }

   private static int luma(int rgb) {
      return (((rgb >> 16) & 0xFF) * 299 + ((rgb >> 8) & 0xFF) * 587 + (rgb & 0xFF) * 114) / 1000;
   }

   private static Map<String, String> parse(String query) {
      Map<String, String> values = new HashMap<>();
      if (query == null || query.isEmpty()) return values;
      for (String pair : query.split("&")) {
         int eq = pair.indexOf('=');
         if (eq > 0) {
            values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
         }
      }
      return values;
   }

   private static void error(HttpExchange exchange, int status, int code, String message) throws IOException {
      send(exchange, status, "{\"code\":" + code + ",\"message\":\"" + message.replace("\"", "'") + "\"}", null);
   }

   private static void send(HttpExchange exchange, int status, String json, String location) throws IOException {
      byte[] body = json.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      if (location != null) exchange.getResponseHeaders().set("Location", location);
      exchange.sendResponseHeaders(status, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(body);
      }
   }
}
