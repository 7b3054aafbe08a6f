/*
 * i.b_2 request; its a hook passes itself to the client's a with both flags false.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class i$19
  extends i.b_2
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.a(this, false, false);
  }
}
