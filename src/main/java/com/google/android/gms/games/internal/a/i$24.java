/*
 * i.c_2 request whose a hook passes only itself to the client's m.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class i$24
  extends i.c_2
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.m(this);
  }
}
