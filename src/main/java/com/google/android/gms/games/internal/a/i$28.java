/*
 * Subclass of games c_2.i whose a hook passes itself and false to the games client's k.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class i$28
  extends com.google.android.gms.games.c_2.i
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.k(this, false);
  }
}
