/*
 * Builds and checks SHA-1 signatures over request parameters. signParams joins a map into
 * key=value&key=value with buildQuery, appends a secret and hashes the result with sha1, which
 * returns lowercase hex through toHex. buildQuery follows the map's own iteration order, and
 * sortMap supplies a key-sorted copy that makes that order repeatable. verifySign and verifyMap
 * recompute sha1(data + secret) and compare it with a supplied signature.
 */
package com.sensetime.sensearsourcemanager.signature;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import com.sensetime.sensearsourcemanager.constants.ParamKeys;

public class SignUtils {
    /**
     * This is a private copy of the signature key, independent of ParamKeys.sign.
     */
    private static String signKey = "sign";
    private static String charset = "UTF-8";

    public static String sha1(String paramStr) {

        byte[] hash = null;
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-1");
            // The string is hashed as UTF-8 bytes. SHA-1 and UTF-8 are required on every Java
            // platform, so in practice neither catch is reached.
            instance.update(paramStr.getBytes(charset));
            hash = instance.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return toHex(hash);
    }

    public static String signParams(Map<String, Object> params, String secretFindly, boolean encode) throws UnsupportedEncodingException {
        String query = buildQuery(params,encode);
        // The secret is appended with no separator. For params {a=1, b=2} and secret "k", the
        // hashed text is "a=1&b=2k".
        String sha1 = sha1(query + secretFindly);
        return sha1;
    }

    // 拼接 key=value&key=value，跳过签名字段
    public static String buildQuery(Map<String, Object> params, boolean encode) throws UnsupportedEncodingException {

        StringBuilder sb = new StringBuilder();
        // A null or empty map yields "", so signParams then hashes the secret alone.
        if (params == null || params.isEmpty()) {
            return sb.toString();
        }
        Iterator<Map.Entry<String,Object>> iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            String name = entry.getKey();

            String value;
            // A null value is written as an empty value, so {a=null} gives "a=".
            if(entry.getValue() == null){
                value = "";
            }else{
                value = entry.getValue().toString();
            }

            if (encode) {
                // Only values are URL-encoded and names are left raw. URLEncoder uses form
                // encoding, so a space becomes '+'.
                value = URLEncoder.encode(value, charset);
            }
            if (!name.equals(signKey)) {
                sb.append(name).append('=').append(value);
                // The '&' depends on whether any entry follows, including a skipped sign entry.
                // Sorted {a=1, sign=x} therefore gives "a=1&", while {sign=x, a=1} gives "a=1".
                if (iter.hasNext()) {
                    sb.append('&');
                }
            }
        }
        return sb.toString();
    }
    public static String toHex(byte[] paramArr) {
        String paramStr = "";
        for (int i = 0; i < paramArr.length; i++) {
            // Masking with 0xFF keeps negative bytes from sign-extending, so (byte)-1 gives "ff"
            // rather than "ffffffff". Single digits are padded, so 0x0a gives "0a", and SHA-1's 20
            // bytes always give 40 characters.
            String res = Integer.toHexString((paramArr[i] & 0xFF));
            if (res.length() == 1) {
                paramStr = paramStr + "0";
            }
            paramStr = paramStr + res;
        }
        return paramStr;
    }

    public static Map<String, Object> sortMap(Map<String, Object> objectMap) {
        // TreeMap orders String keys by natural order, so uppercase sorts before lowercase. The
        // copy is shallow, and a null key makes put throw.
        Map<String, Object> tree = new TreeMap<>();
        for (String key : objectMap.keySet()) {
            tree.put(key, objectMap.get(key));
        }
        return tree;
    }

    public static boolean verifySign(String sign, String data, String secretKey){

        if (sign == null || sign.isEmpty() || sign.equals("")){
            return false;
        }

        String sha1 = sha1(data + secretKey);

        // The comparison is exact and case-sensitive, so only a lowercase hex signature can match.
        if(sha1.equals(sign)){
            return true;
        }
        return false;
    }

    public static boolean verifyMap(Map<String, Object> objectMap, String secretKey) {
        // A non-String value stored under "sign" makes this cast throw ClassCastException.
        String sign = (String) objectMap.get(signKey);
        if (sign == null || sign.isEmpty() || sign.equals("")){
            return false;
        }

        // When "data" is absent, String.valueOf gives the text "null", so the expected signature
        // becomes sha1("null" + secretKey).
        String data = String.valueOf(objectMap.get(ParamKeys.data));
        String sha1 = sha1(data + secretKey);

        if(sha1.equals(sign)){
            return true;
        }
        return false;
    }
}
