/*
 * String helpers: MD5 to lowercase hex, stack trace to text, and a check for null or empty.
 */
package unnamed;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;

public class Util
{
    public static final String className = Util.class.getName();
    
   private final static char hexDigits[] =
       {
	  '0',
	  '1',
	  '2',
	  '3',
	  '4',
	  '5',
	  '6',
	  '7',
	  '8',
	  '9',
	  'A',
	  'B',
	  'C',
	  'D',
	  'E',
	  'F'};
    

   static SimpleDateFormat dateFormat =
      new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
    /**
     * MD5 of s as lowercase hex; on failure s itself in lowercase.
     */
    public static String md5(String s) {
        try {
           MessageDigest md = MessageDigest.getInstance("MD5");
           md.reset();

           md.update(s.getBytes("UTF-8"));
           byte buf[] = md.digest();
           StringBuilder hexString = new StringBuilder(buf.length * 2);

           for (int i=0; i < buf.length; i++) {
              // Each byte becomes two table characters, e.g. 0xAB gives 'A' then 'B', which are
              // later lowercased to "ab"; a 16-byte digest gives 32 characters.
              hexString.append(hexDigits[(buf[i] & 0xF0) >>> 4]); // high 4
                                                                     // bits
              hexString.append(hexDigits[buf[i] & 0x0F]); // low 4 bits
           }
           s = hexString.toString();
        } catch (Exception e) {
           e.printStackTrace();
        }
        // If hashing fails, s is never replaced, so the input itself comes back lowercased.
        return s.toLowerCase();
    }
    
    public static String stackTraceToString(Throwable e) {
	  if(e != null && e.getStackTrace() != null) {
	      String trace = "";
	      StackTraceElement[] stackTrace = e.getStackTrace();
	      for(StackTraceElement stackTraceElement : stackTrace) {
		  // One line per frame, each ending in a newline; a null throwable gives null instead.
		  trace += (stackTraceElement.toString()+"\n");
	      }
	      return trace;
	  } else {
	      return null;
	  }
    }
    
    public static boolean isEmpty( CharSequence str )
    {

        // Only null and zero length count as empty; a string of spaces does not.
        return str == null || (str.length() == 0);
    }
}
