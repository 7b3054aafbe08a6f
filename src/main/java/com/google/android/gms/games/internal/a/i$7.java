/*
 * i.a_2 request built with a null api client; its a hook passes itself to c with 0, false, false.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class i$7
  extends i.a_2
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.c(this, 0, false, false);
  }
  
  protected i$7()
  {
    super(null);
  }
}
