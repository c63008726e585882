/*
 * Runnable that holds one deferred callback: run casts the stored target and argument by case
 * number, then delivers an error string, a player event, or a Throwable forwarded through
 * NexxPLAY.forwardRxError.
 */
package tv.calbeto.android.play;

public final class DeferredCall implements Runnable {
    /**
     * Argument order differs from field order: the first argument becomes objArg, the second thArg
     * and the third intArg.
     */
    public DeferredCall(Object tmpTargThis, Object objRef, int trgtCase)
      { this.intArg = trgtCase; 
        this.objArg = tmpTargThis;
         this.thArg = objRef; }
    
    // intArg selects which target objArg is and how thArg is passed to it
    @Override
    public final void run()
    { switch (intArg) {
      case 0: ((tv.calbeto.android.play.system.NexxPlayModelInterface.ErrorListener) objArg).onError((String) thArg);
        break;
      case 1: ((NexxPLAY.PlayerLogicListener) objArg).onPlayerEvent((NexxPLAYNotification.IPlayerEvent) thArg);
        break;
      // Every case number other than 0 or 1 lands here.
      default: NexxPLAY.forwardRxError((NexxPLAY) objArg, (Throwable) thArg);  } }
    
    public final int intArg;
    public final Object objArg;
    public final Object thArg;
}
