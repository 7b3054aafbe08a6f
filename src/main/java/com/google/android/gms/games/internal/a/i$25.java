/*
 * i.f request whose a hook calls the client's a with nulls in the second and fourth places and
 * every flag false.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class i$25
  extends i.f
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.a(this, null, false, null, false, false);
  }
}
