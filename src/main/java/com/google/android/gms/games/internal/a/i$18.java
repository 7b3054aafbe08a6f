/*
 * i.e request whose a hook passes itself, null and 0 to the client's e.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class i$18
  extends i.e
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.e(this, null, 0);
  }
}
