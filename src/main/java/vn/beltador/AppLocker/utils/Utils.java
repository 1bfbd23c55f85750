/*
 * Returns true when no element is true, including for an empty array.
 */
package vn.beltador.AppLocker.utils;

public class Utils {
    public static boolean isAllArrayFalse(boolean args[]){
        for (int i=0; i<args.length; i++) {
            if (args[i]==true)
                return false;
        }
        return true;
    }
}
