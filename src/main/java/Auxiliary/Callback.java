/*
 * Runnable that forwards run to finish, an empty hook that subclasses override.
 */
package Auxiliary;

public class Callback implements Runnable{
    @Override
    public void run(){
        finish();
    }
    
    public void finish(){}
}
