/*
 * Wraps four operations on classes loaded by reflection: getting an instance by a transformation
 * string, building a parameter object from a byte array, initialising the instance with a mode,
 * key and that parameter object, and running a one-shot transform over input bytes. Calls follow
 * that order: getCipherInstance and newIvParameterSpec, then initCipher, then doFinal on the same
 * object. Both classes are loaded once when this class initialises. A class that fails to load
 * leaves its field null, and calls that need it throw. Each method looks up its target again on
 * every call and passes any failure to the caller.
 */
package cn.jiguang.verifysdk.util;

import android.util.Base64;

import com.galleza.windmoon.MethodTrace;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

public class ReflectCipher {
    /**
     * Class loaded from the Base64-decoded cipherClassName; it is null if the static initialiser
     * could not load it.
     */
    private static Class<?> cipherClass;
    private static String cipherClassName = new String( Base64.decode("amF2YXguY3J5cHRvLkNpcGhlcg==", Base64.NO_WRAP));
    private static Class<?> ivSpecClass;
    private static String ivSpecClassName = new String( Base64.decode("amF2YXguY3J5cHRvLnNwZWMuSXZQYXJhbWV0ZXJTcGVj", Base64.NO_WRAP));
    static{
        MethodTrace.enter(44696);
        try{
            cipherClass = Class.forName(cipherClassName);
            ivSpecClass = Class.forName(ivSpecClassName);
        }catch(ClassNotFoundException e){
            e.printStackTrace();
        }
        MethodTrace.exit(44696);
    }

    /**
     * getInstance is looked up as a static factory, so the class object passed as receiver is
     * ignored.
     */
    public static final Object getCipherInstance(String transformation) throws Throwable{
        MethodTrace.enter(44692);
        Method getInstanceFunction = cipherClass.getDeclaredMethod("getInstance", String.class);
        Object cipher = getInstanceFunction.invoke(cipherClass, transformation);
        MethodTrace.exit(44692);
        return cipher;
    }

    public static final Object newIvParameterSpec(byte[] iv) throws Throwable{
        MethodTrace.enter(44695);
        Constructor construct = ivSpecClass.getConstructor(byte[].class);
        Object ivSpec = construct.newInstance(new Object[]{iv});
        MethodTrace.exit(44695);
        return ivSpec;
    }

    public static final void initCipher(Object cipher, int opmode, Key key, Object ivSpec) throws Throwable{
        MethodTrace.enter(44693);
        Method initFunction = cipherClass.getDeclaredMethod("init", int.class, Key.class, AlgorithmParameterSpec.class);
        initFunction.invoke(cipher, opmode, key, ivSpec);
        MethodTrace.exit(44693);
    }

    public static final byte[] doFinal(Object cipher, byte[] input) throws Throwable{
        MethodTrace.enter(44694);
        Method doFinalFunction = cipherClass.getDeclaredMethod("doFinal", byte[].class);
        byte[] output = (byte[])doFinalFunction.invoke(cipher, new Object[]{input});
        MethodTrace.exit(44694);
        return output;
    }
}
