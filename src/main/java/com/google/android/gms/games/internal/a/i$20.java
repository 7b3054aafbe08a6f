/*
 * i.b_2 request whose a hook calls the client's a with flags false, then true.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class i$20
  extends i.b_2
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.a(this, false, true);
  }
}
