package com.galvotor.api

import android.accounts.Account
import com.galvotor.api.dto.ConferenceDTO
import com.galvotor.api.dto.ExhibitorDTO
import com.galvotor.api.dto.UserDTO

/**
 * What the app works with at one moment: the account, its user and exhibitor, the app's own
 * conference and the conference being shown.
 */
data class Session(val account: Account?, val user: UserDTO?, val exhibitor: ExhibitorDTO?,
                   val appConference: ConferenceDTO?, val conference: ConferenceDTO)
