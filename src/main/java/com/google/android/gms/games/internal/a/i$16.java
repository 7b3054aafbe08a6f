/*
 * i.d_2 request whose a hook passes itself and a null second argument to l.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class i$16
  extends i.d_2
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.l(this, null);
  }
}
