/*
 * i.a_2 request built with a null api client; its a hook passes itself to b with null, 0, true,
 * false.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class i$13
  extends i.a_2
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.b(this, null, 0, true, false);
  }
  
  protected i$13()
  {
    super(null);
  }
}
