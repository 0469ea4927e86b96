/*
 * Checked exception carrying a message; its no-argument constructor is private.
 */
package android.drm.mobile1;

public class DrmException extends Exception {
   
	private static final long serialVersionUID = 1;

	private DrmException(){
	   super();
   }
  
	public DrmException(String s){
       super(s);
   }
}
