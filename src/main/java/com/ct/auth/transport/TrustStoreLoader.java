/*
 * Builds an in-memory KeyStore holding the certificates parsed from PEM text embedded in the code,
 * for use as the only trust source of HTTPS connections. getTrustStore delegates to
 * loadTrustedCertificates, which parses every X.509 certificate from openCertificateStream and
 * stores each one in an empty store made by createKeyStore. Checked failures while parsing or
 * building are printed and give a null result, while an empty certificate set throws
 * IllegalArgumentException. A new store is built on each call.
 */
package com.ct.auth.transport;

import com.galleza.windmoon.MethodTracer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Collection;

public class TrustStoreLoader {

    public static KeyStore loadTrustedCertificates() {
        MethodTracer.enter(49882);
        InputStream inputStream = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            // 读取内置证书，生成 KeyStore 对象
            inputStream = openCertificateStream();
            // generateCertificates reads every concatenated certificate in the stream, and the
            // embedded text holds one PEM block, so this collection has one entry.
            final Collection<? extends Certificate> certificates
                    = cf.generateCertificates(inputStream);

            // IllegalArgumentException is not among the caught types, so it reaches the caller
            // after the finally block closes the stream.
            if (certificates.isEmpty()) {
                MethodTracer.exit(49882);
                throw new IllegalArgumentException("expected non-empty set of trusted certificates");
            }

            // Put the certificates in a key store.
            final char[] password = "password".toCharArray();
            KeyStore caKS = createKeyStore(password);
            // Aliases are each certificate's decimal position in stream order, "0", "1" and so on.
            // Since setCertificateEntry replaces an entry under an existing alias, distinct
            // indices keep every certificate.
            int index = 0;
            for (Certificate certificate : certificates) {
                String certificateAlias = Integer.toString(index);
                caKS.setCertificateEntry(certificateAlias, certificate);
                ++index;
            }
            return caKS;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } finally{
            // The stream is still null if the failure happened before openCertificateStream ran,
            // for example in CertificateFactory.getInstance.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            MethodTracer.exit(49882);
        }
        return null;
    }

    /**
     * A KeyStore must be loaded before setCertificateEntry is used, or it throws
     * KeyStoreException, and loading from a null stream initialises it empty.
     */
    public static KeyStore createKeyStore(final char[] password) throws GeneralSecurityException, IOException {
        MethodTracer.enter(49883);
        try {
            final KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(null, password);
            MethodTracer.exit(49883);
            return ks;
        } catch (IOException e) {
            // Should never happen, because we have null InputStream.
            AssertionError error = new AssertionError(e);
            MethodTracer.exit(49883);
            throw error;
        }
    }

    /**
     * May return null when loading fails, and each call parses the certificate again.
     */
    public static KeyStore getTrustStore() {
        MethodTracer.enter(49881);
        KeyStore trustStore = loadTrustedCertificates();
        MethodTracer.exit(49881);
        return trustStore;
    }

    /**
     * Each call returns a new stream that the caller must close. getBytes uses the default
     * charset, UTF-8 on Android, which maps this ASCII text to one byte per character.
     */
    public static InputStream openCertificateStream() {
        MethodTracer.enter(49884);
        StringBuffer sb = new StringBuffer();
        sb.append("-----BEGIN CERTIFICATE-----\n");
        sb.append("MIIE0zCCA7ugAwIBAgIQGNrRniZ96LtKIVjNzGs7SjANBgkqhkiG9w0BAQUFADCB\n");
        sb.append("yjELMAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMR8wHQYDVQQL\n");
        sb.append("ExZWZXJpU2lnbiBUcnVzdCBOZXR3b3JrMTowOAYDVQQLEzEoYykgMjAwNiBWZXJp\n");
        sb.append("U2lnbiwgSW5jLiAtIEZvciBhdXRob3JpemVkIHVzZSBvbmx5MUUwQwYDVQQDEzxW\n");
        sb.append("ZXJpU2lnbiBDbGFzcyAzIFB1YmxpYyBQcmltYXJ5IENlcnRpZmljYXRpb24gQXV0\n");
        sb.append("aG9yaXR5IC0gRzUwHhcNMDYxMTA4MDAwMDAwWhcNMzYwNzE2MjM1OTU5WjCByjEL\n");
        sb.append("MAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMR8wHQYDVQQLExZW\n");
        sb.append("ZXJpU2lnbiBUcnVzdCBOZXR3b3JrMTowOAYDVQQLEzEoYykgMjAwNiBWZXJpU2ln\n");
        sb.append("biwgSW5jLiAtIEZvciBhdXRob3JpemVkIHVzZSBvbmx5MUUwQwYDVQQDEzxWZXJp\n");
        sb.append("U2lnbiBDbGFzcyAzIFB1YmxpYyBQcmltYXJ5IENlcnRpZmljYXRpb24gQXV0aG9y\n");
        sb.append("aXR5IC0gRzUwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCvJAgIKXo1\n");
        sb.append("nmAMqudLO07cfLw8RRy7K+D+KQL5VwijZIUVJ/XxrcgxiV0i6CqqpkKzj/i5Vbex\n");
        sb.append("t0uz/o9+B1fs70PbZmIVYc9gDaTY3vjgw2IIPVQT60nKWVSFJuUrjxuf6/WhkcIz\n");
        sb.append("SdhDY2pSS9KP6HBRTdGJaXvHcPaz3BJ023tdS1bTlr8Vd6Gw9KIl8q8ckmcY5fQG\n");
        sb.append("BO+QueQA5N06tRn/Arr0PO7gi+s3i+z016zy9vA9r911kTMZHRxAy3QkGSGT2RT+\n");
        sb.append("rCpSx4/VBEnkjWNHiDxpg8v+R70rfk/Fla4OndTRQ8Bnc+MUCH7lP59zuDMKz10/\n");
        sb.append("NIeWiu5T6CUVAgMBAAGjgbIwga8wDwYDVR0TAQH/BAUwAwEB/zAOBgNVHQ8BAf8E\n");
        sb.append("BAMCAQYwbQYIKwYBBQUHAQwEYTBfoV2gWzBZMFcwVRYJaW1hZ2UvZ2lmMCEwHzAH\n");
        sb.append("BgUrDgMCGgQUj+XTGoasjY5rw8+AatRIGCx7GS4wJRYjaHR0cDovL2xvZ28udmVy\n");
        sb.append("aXNpZ24uY29tL3ZzbG9nby5naWYwHQYDVR0OBBYEFH/TZafC3ey78DAJ80M5+gKv\n");
        sb.append("MzEzMA0GCSqGSIb3DQEBBQUAA4IBAQCTJEowX2LP2BqYLz3q3JktvXf2pXkiOOzE\n");
        sb.append("p6B4Eq1iDkVwZMXnl2YtmAl+X6/WzChl8gGqCBpH3vn5fJJaCGkgDdk+bW48DW7Y\n");
        sb.append("5gaRQBi5+MHt39tBquCWIMnNZBU4gcmU7qKEKQsTb47bDN0lAtukixlE0kF6BWlK\n");
        sb.append("WE9gyn6CagsCqiUXObXbf+eEZSqVir2G3l6BFoMtEMze/aiCKm0oHw0LxOXnGiYZ\n");
        sb.append("4fQRbxC1lfznQgUy286dUV4otp6F01vvpX1FQHKOtw5rDgb7MzVIcbidJ4vEZV8N\n");
        sb.append("hnacRHr2lVz2XTIIM6RUthg/aFzyQkqFOFSDX9HoLPKsEdao7WNq\n");
        sb.append("-----END CERTIFICATE-----");
        sb.append("\n");
        ByteArrayInputStream stream = new ByteArrayInputStream(sb.toString().getBytes());
        MethodTracer.exit(49884);
        return stream;
    }

}
