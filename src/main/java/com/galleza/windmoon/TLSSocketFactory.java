/*
 * Supplies sockets that speak only TLS 1.2, all drawn from one lazily built TLS context.
 * getInstance creates the single factory under a lock, and falls back to the platform's default
 * SSL factory if the context can't be built. Each createSocket overload delegates to the context's
 * own socket factory, then passes the result through configureSocket. configureSocket pins the
 * protocol list and then prunes the enabled cipher suites by name. Most methods are bracketed by
 * MethodTrace enter and exit calls with a numeric tag.
 */
package com.galleza.windmoon;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

final class TLSSocketFactory extends SSLSocketFactory {
   private final SSLContext sslContext;
   /**
    * Shared singleton, only read or written while holding lock.
    */
   private static SocketFactory instance;
   private static final Object lock;

   static {
      MethodTrace.enter(45904);
      lock = new Object();
      MethodTrace.exit(45904);
   }

   private TLSSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
      MethodTrace.enter(45894);
      this.sslContext = SSLContext.getInstance("TLSv1.2");
      // Null arguments make JSSE use its default key managers, trust managers and random source.
      this.sslContext.init((KeyManager[])null, (TrustManager[])null, (SecureRandom)null);
      MethodTrace.exit(45894);
   }

   public static SocketFactory getInstance() {
      MethodTrace.enter(45895);
      try {
         synchronized(lock) {
            try {
               // If construction throws, instance stays null. The default factory returned below
               // is then not cached, so the next call tries again.
               if (instance == null) {
                  instance = new TLSSocketFactory();
               }

               return instance;
            } catch (KeyManagementException | NoSuchAlgorithmException e) {
               AppLogger.error("TLSSocketFactory", "Failed to new TLSSocketFactory instance");
               return SSLSocketFactory.getDefault();
            }
         }
      } finally {
         MethodTrace.exit(45895);
      }
   }

   @Override
   public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
      MethodTrace.enter(45896);
      // This layered overload wraps an already connected socket s; autoClose decides whether
      // closing the TLS socket also closes s.
      Socket sslSocket = this.sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
      this.configureSocket(sslSocket);
      MethodTrace.exit(45896);
      return sslSocket;
   }

   @Override
   public Socket createSocket(String host, int port) throws IOException {
      MethodTrace.enter(45897);
      Socket sslSocket = this.sslContext.getSocketFactory().createSocket(host, port);
      this.configureSocket(sslSocket);
      MethodTrace.exit(45897);
      return sslSocket;
   }

   @Override
   public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
      MethodTrace.enter(45898);
      Socket sslSocket = this.sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
      this.configureSocket(sslSocket);
      MethodTrace.exit(45898);
      return sslSocket;
   }

   @Override
   public Socket createSocket(InetAddress host, int port) throws IOException {
      MethodTrace.enter(45899);
      Socket sslSocket = this.sslContext.getSocketFactory().createSocket(host, port);
      this.configureSocket(sslSocket);
      MethodTrace.exit(45899);
      return sslSocket;
   }

   @Override
   public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
      MethodTrace.enter(45900);
      Socket sslSocket = this.sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
      this.configureSocket(sslSocket);
      MethodTrace.exit(45900);
      return sslSocket;
   }

   private void configureSocket(Socket socket) {
      MethodTrace.enter(45901);
      // Sockets that are not SSLSocket instances are returned unchanged.
      if (socket instanceof SSLSocket) {
         SSLSocket sslSocket = (SSLSocket)socket;
         // Every configured SSLSocket ends up with TLSv1.2 as its only enabled protocol.
         this.setTlsProtocols(sslSocket);
         filterCipherSuites(sslSocket);
      }

      MethodTrace.exit(45901);
   }

   private void setTlsProtocols(SSLSocket socket) {
      MethodTrace.enter(45902);
      socket.setEnabledProtocols(new String[]{"TLSv1.2"});
      MethodTrace.exit(45902);
   }

   // Keeps only enabled cipher suites whose names mention none of the weak algorithms below.
   public static void filterCipherSuites(SSLSocket socket) {
      MethodTrace.enter(45903);
      String[] cipherSuites = socket.getEnabledCipherSuites();
      // A null or empty suite list is left as is; otherwise the socket gets exactly the surviving
      // suites, which may be none.
      if (cipherSuites != null && cipherSuites.length != 0) {
         List filteredCipherSuites = new ArrayList();
         String[] suites = cipherSuites;
         int count = cipherSuites.length;

         for(int i = 0; i < count; ++i) {
            String cipherSuite = suites[i];
            // Matching is by case-sensitive substring. For example,
            // TLS_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA is dropped because it contains DES, while
            // TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 contains no listed token and is kept.
            if (!cipherSuite.contains("RC2") && !cipherSuite.contains("RC4") && !cipherSuite.contains("DES") && !cipherSuite.contains("MD2") && !cipherSuite.contains("MD4") && !cipherSuite.contains("MD5") && !cipherSuite.contains("ANON") && !cipherSuite.contains("NULL") && !cipherSuite.contains("SKIPJACK") && !cipherSuite.contains("SHA1") && !cipherSuite.contains("TEA") && !cipherSuite.contains("SHA0") && !cipherSuite.contains("RIPEMD") && !cipherSuite.contains("TLS_EMPTY_RENEGOTIATION_INFO_SCSV")) {
               filteredCipherSuites.add(cipherSuite);
            }
         }

         socket.setEnabledCipherSuites((String[])filteredCipherSuites.toArray(new String[filteredCipherSuites.size()]));
         MethodTrace.exit(45903);
      } else {
         MethodTrace.exit(45903);
      }
   }

   /**
    * Both suite queries report an empty array; the suites a socket actually uses are set per
    * socket by filterCipherSuites.
    */
   @Override
   public String[] getDefaultCipherSuites() {
      return new String[0];
   }

   @Override
   public String[] getSupportedCipherSuites() {
      return new String[0];
   }
}
