/*
 * i.e request whose a hook passes itself, null and 0 to the client's d.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class i$17
  extends i.e
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.d(this, null, 0);
  }
}
