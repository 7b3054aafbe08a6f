/*
 * i.a_2 request with a null api client; its a hook casts itself to f.b_2 and passes a null
 * Account, the casts choosing which a overload runs.
 */
package com.google.android.gms.games.internal.a;

import android.accounts.Account;
import android.os.RemoteException;

class i$22
  extends i.a_2
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.a((com.google.android.gms.internal.f.b_2) this, (Account) null);
  }
  
  protected i$22()
  {
    super(null);
  }
}
