/*
 * i.g request whose a hook passes itself and false to h; its result is the bare Status.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class i$21
  extends i.g
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.h(this, false);
  }
}
