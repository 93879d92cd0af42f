/**
 * Ai plays a hand of nine cards encoded as in Deck: the upper hex digit is the suit, the lower one
 * is the rank, and 0 marks an empty slot. Team membership is decided by player number parity
 * throughout, so players 1, 3 and 5 share a team.
 */
public class Ai extends Player {
    int[] value = new int[9];
    int[] onFloor = new int[6];
    int teamScore, enemyScore, solution, goer, goValue, hokom;

    // hokom and colors
    int TYPE_H = 0x10, TYPE_S = 0x30, TYPE_C = 0x20, TYPE_D = 0x00,
            TYPE_M = 0x40, TYPE_J = 0x50;

    // face values
    int ACE = 14, KING = 13, QUEEN = 12, JACK = 11, TEN = 10;

    // base value for each face card
    int ACEVALUE = 80, KINGVALUE = 40, QUEENVALUE = 20, JACKVALUE = 10,
            TENVALUE = 5;

    // factors
    int ENEMYGOERFACTOR = 50, TEAMGOERFACTOR = 0, LOWSCOREFACTOR = 50,
            MEDSCOREFACTOR = 25, HIGHSCOREFACTOR = 0, WINNINGFACTOR = 50,
            LOOSINGFACTOR = 0, JOKMOKFACTOR = 1, KHALFACTOR = 1, HOKOM = 1,
            NON_HOKOM = 0;

    // what is considered a "good" amount of points
    int GO9 = 850, GO8 = 800, GO7 = 700, GO6 = 550, GO5 = 400;

    // how many cummulative score to consider a team "low", "med" or "high"
    int LOWSCORE = 0, MEDSCORE = 50, HIGHSCORE = 75;

    // better readability
    int NONE = 0, TEAM = 1, ENEMY = 2;

    // for better readability and for quick adjustments
    int JOKER = 0x5F, MOKER = 0x4F, KHAL = 0xE;

    // the constructor initializes the coordinates for the GUI
    public Ai(int _playerNumber) {
        // refresh the knowledge base
        updatekb();
        // player has been instantiated, store the player number
        playerNumber = _playerNumber;

        // for the GUI to work, this is where I specify the coordinates of
        // stuff
		/*
		 * PX: x position of the card
		 * Py: y position of the card
		 * RX: x position of the rectangle in the down right corner of the cards held by this player
		 * Ry: y position of the rectangle in the down right corner of the cards held by this player
		 */
        if (playerNumber == 1) {
            // One branch per seat from 1 to 5; any other player number leaves px, py, rx and ry
            // untouched. The shifts divide the clip height by 2 or by 4.
            px = GUI.clipWidth - 14 + GUI.clipWidthOffset;
            py = (GUI.clipHeight >> 1) + GUI.clipHeightOffset;
            rx = px - 12;
            ry = py - 5;

        } else if (playerNumber == 2) {
            px = GUI.clipWidth - 24 + GUI.clipWidthOffset;
            py = (GUI.clipHeight >> 2) + GUI.clipHeightOffset;
            rx = px - 12;
            ry = py - 5;

        } else if (playerNumber == 3) {
            px = GUI.clipWidthHalf + GUI.clipWidthOffset;
            py = 12 + GUI.clipHeightOffset;
            rx = px + 8;
            ry = py + 16;

        } else if (playerNumber == 4) {
            px = 24 + GUI.clipWidthOffset;
            py = (GUI.clipHeight >> 2) + GUI.clipHeightOffset;
            rx = px + 12;
            ry = py - 5;

        } else if (playerNumber == 5) {
            px = 13 + GUI.clipWidthOffset;
            py = (GUI.clipHeight >> 1) + GUI.clipHeightOffset;
            rx = px + 12;
            ry = py - 5;
        }
    }

    // chooses the card to play on the floor, removes it from the hand
    // and returns it with its value and its suit
    public int playCard(Floor floor) {
        // update the knowledge base with the current state of objects
        updatekb();

        // value[] must be refreshed before any drop method runs, since all of them rank cards by
        // value[].
        recalculateValues();

        // if not the first player in this turn (he HAS To play something)
        if (turn > 0) {
            // getting the current winner in this floor
            int winner = currentWinner(turn);

            // check if the current winner is on my team!
            if (playerNumber % 2 == winner % 2)
                winner = TEAM;
            else
                winner = ENEMY;

            // if my team is winning, drop a low card
            if (winner == TEAM)
                solution = dropLowestCard(floor);
                // else, I have to drop a higher one
            else
                solution = dropHighestCard(floor);
        }
        // I am the first player to play and the goer is an enemy
        else if (turn == 0 && goer != playerNumber
                && goer % 2 != playerNumber % 2) {

            // This may return -1, which falls through to the lowest-card fallback below.
            solution = dropFirstNonHakemCard(floor);
        } else if (turn == 0 && goer == playerNumber) {
            solution = dropHighestCard(floor);
        }
        // otherwise drop the lowest card
        else {
            solution = dropLowestCard(floor);

        }
        // no card was found, fall back to the lowest one
        if (solution == -1) {
            solution = dropLowestCard(floor);
        }

        // this is the returned card: store it in ret, remove it from our hand,
        // and return ret
        int ret = hand[solution];
        // Zeroing the slot marks it empty; every selection loop skips 0 cards, so the same card
        // cannot be played twice.
        hand[solution] = 0;
        return ret;
    }

    // only ONE input requirement is specified here: the minimum selection
    public int getRoha(int min) {
        // update the knowledge base with the current state of objects
        updatekb();

        // the variable new to getRoha()
        int[] nCards = new int[4];
        // tempvalue and nCards are indexed by suit number 0 to 3, the upper hex digit of a card
        // shifted down.
        int[] tempvalue = new int[4];

        // resetting the values
        value[3] = value[2] = value[1] = value[0] = nCards[3] = nCards[2] = nCards[1] = nCards[0] = 0;

        // best holds the chosen suit in the upper bits and the roha in the lower bits
        int best = 0, jokerCount = 0, factor = 0;
        int i, j;

        // value each card in the hand:
        for (i = 0; i < 9; i++) {
            // store the card type and value in variables of their own
            int upperBitsi = (hand[i] & 0xf0);
            int lowerBitsi = (hand[i] & 0x0f);

            if (hand[i] == JOKER) {
                // Joker and moker get fixed values; every other card is valued from its rank and
                // the cards above it.
                value[i] = 100;
                jokerCount++;
            } else if (hand[i] == MOKER) {

                value[i] = 93;
                jokerCount++;
            } else {
                // number of better cards of the same suit plus jokers and mokers in the hand
                int count = -1;

                // now value each card and get how many better cards it has
                for (j = 0; j < 9; j++) {
                    // store the card type and value in variables of their own
                    int upperBitsj = (hand[j] & 0xf0);
                    int lowerBitsj = (hand[j] & 0x0f);

                    // if j is better card than i of the same type
                    if (hand[i] != hand[j] && upperBitsi == upperBitsj && lowerBitsj > lowerBitsi) {
                        count++;
                    }// if j is joker or moker, add one more to count
                    else if ((hand[j] == JOKER || hand[j] == MOKER)) {

                        count++;
                    }
                }// value of this card is (rank + count) * 7
                // count starts at -1 and grows once for each higher card of the same suit and once
                // for each joker or moker in the hand. Example: a 10 with two higher cards of its
                // suit and no jokers gives count 1 and value (10 + 1) * 7 = 77.
                this.value[i] = (lowerBitsi + count) * 7;
            }
        }

        // sum the card values per suit, face cards also add to the other suits
        for (i = 0; i < 9; i++) {
            // store the card type and value in variables of their own
            int upperBitsi = (hand[i] & 0xf0);
            int lowerBitsi = (hand[i] & 0x0f);

            // joker and moker count toward every suit
            if (upperBitsi == TYPE_M || upperBitsi == TYPE_J) {
                // Joker and moker have suit digits 4 and 5, which have no slot in tempvalue, so
                // their value is added to all four suits instead.
                for (j = 0; j < 4; j++) {
                    tempvalue[j] += this.value[i];
                    nCards[j]++; // count the cards in each suit
                }
            } else {
                tempvalue[(upperBitsi >> 4)] += this.value[i];
                nCards[(upperBitsi >> 4)]++; // count the cards in each suit
            }

            if (lowerBitsi == ACE) {
                for (j = 0; j < 4; j++) {
                    if ((upperBitsi >> 4) != j)
                        tempvalue[j] += ACEVALUE;
                }
            } else if (lowerBitsi == KING) {
                for (j = 0; j < 4; j++) {
                    if ((upperBitsi >> 4) != j)
                        tempvalue[j] += KINGVALUE;
                    }
            } else if (lowerBitsi == QUEEN) {
                for (j = 0; j < 4; j++) {
                    if ((upperBitsi >> 4) != j)
                        tempvalue[j] += QUEENVALUE;
                }
            } else if (lowerBitsi == JACK) {
                for (j = 0; j < 4; j++) {
                    if ((upperBitsi >> 4) != j)
                        tempvalue[j] += JACKVALUE;
                }
            } else if (lowerBitsi == TEN) {
                for (j = 0; j < 4; j++){
                    if ((upperBitsi >> 4) != j)
                        tempvalue[j] += TENVALUE;
                }
            }

        }

        // adjust the factor according to: my enemy's score, who goed and who's winning
        if (enemyScore >= HIGHSCORE) // by high, I mean that my enemy has a lot of points
            factor += HIGHSCOREFACTOR;
        else if (enemyScore >= MEDSCORE)
            factor += MEDSCOREFACTOR;
        else if (enemyScore >= LOWSCORE)
            factor += LOWSCOREFACTOR;

        // need to deprive goer!
        if (goer >= 0 && goer % 2 != playerNumber % 2) {
            if (goValue < 7)
                factor += ENEMYGOERFACTOR;
        }
        // I or a teammate is the goer
        else if (goer >= 0 && goer % 2 == playerNumber % 2) {
            if (goValue > 6)
                factor += TEAMGOERFACTOR;
        }

        // is this a wining team?
        if (teamScore >= enemyScore)
            factor += WINNINGFACTOR;
        else if (teamScore < enemyScore)
            factor += LOOSINGFACTOR;

        // add some randomness in the mix
        factor += (Game.rand.nextInt(100) - 50); // fluctuation between -50 and 49

        // pick the suit with the highest value and map it to a roha
        int minValue = 0;
        // factor includes a random term from -50 to 49, so the same hand can yield different
        // rohas. Only a strictly higher total replaces best, so ties keep the earlier suit and
        // totals of 0 or below never set it. best holds the suit number in the upper hex digit and
        // the roha in the lower one; for example, suit 2 with roha 7 is 0x27. A total below GO5
        // still maps to 5 when turn is 5 and goer is 0.
        for (i = 0; i < 4; i++){ //suit 
            tempvalue[i] += factor;
            if (tempvalue[i] > minValue) {
                minValue = tempvalue[i];
                if (minValue >= GO9)
                    best = (i << 4) + 9;
                else if (minValue >= GO8)
                    if (jokerCount == 2) {
                        best = (i << 4) + 7;
                    } else {
                        best = (i << 4) + 8;
                    }
                else if (minValue >= GO7)
                    best = (i << 4) + 7;
                else if (minValue >= GO6)
                    best = (i << 4) + 6;
                else if (minValue >= GO5)
                    best = (i << 4) + 5;
                else if (turn == 5 && goer == 0 && minValue < GO5)
                    best = (i << 4) + 5;
                else
                    best = (i << 4) + 0;
            }
        }
        // a high roha without joker or moker is risky, lower it
        if ((best & 0x0f) >= 8) {
            // Example: a roha of 9 drops to 7 with no joker or moker and to 8 with one.
            if (jokerCount == 0) {
                best -= (JOKMOKFACTOR * 2);
            } else if (jokerCount == 1) {
                best -= JOKMOKFACTOR;
            }
        }
        // now look at the hokom and the khal
        int flag = 0;

        // if I got the khal of hokom, then I adapt
        for (i = 0; i < 9; i++) {
            int upperBitsi = (hand[i] & 0xf0);
            int lowerBitsi = (hand[i] & 0x0f);
            // Compares the suit number stored in best with the card's suit number.
            if ((((best & 0xf0) >> 4) == (upperBitsi >> 4)) && lowerBitsi == KHAL) {
                flag = 1;
                break;
            }
        }
        // if I have the khal then I lower the roha by KHALFACTOR
        if (flag != 0 && (best & 0x0f) >= 8) { // reduce your risk a bit by going ONE less
            // This applies only to rohas of 8 or more and comes after the joker adjustment, so a
            // roha can drop by 3 in total, from 9 to 6.
            best = best - KHALFACTOR;
        }

        // FINALLY, keep the roha between 5 and 9
        if ((best & 0x0f) < 5 || (best & 0x0f) > 9) {
            // An out-of-range roha keeps its suit but drops to 0, which the next test then
            // rejects.
            best &= 0xf0;
        }
        // The roha must be at least 5 and strictly above min. Only then are selection and myRoha
        // kept, and getHokom later reads the suit from selection.
        if ((best & 0x0f) >= 5 && (best & 0x0f) > min) {
            selection = best;
            myRoha = (best & 0x0f);
            return myRoha;
        }

        // else don't roha
        myRoha = 0;
        return 0;
    } // end of getRoha()

    // the hokom is the suit of the selection chosen in getRoha()
    public int getHokom() {
        // choose the type associated with the final selection chosen in getRoha()
        myHokom = (selection & 0xf0);

        // The result is the suit number times 16, which matches the TYPE_ constants (suit 1 gives
        // 0x10, TYPE_H) and the form isHokom compares against.
        return myHokom;
    }

    // fill up the knowledge base with information it needs s.t. the intelligent
    // methods do optimal processing
    void updatekb() {
        // dropped mirrors Deck.card, and notDropped starts as the full symbol list. Every symbol
        // still found in Deck.card is then zeroed, so notDropped keeps only symbols absent from
        // Deck.card.
        for (int i = 0; i < 54; i++) {
            dropped[i] = Deck.card[i];
            notDropped[i] = Deck.symbol[i];
        }
        for (int i = 0; i < 54; i++) {
            for (int k = 0; k < 54; k++) {
                if (notDropped[i] == dropped[k])
                    notDropped[i] = 0;
            }
        }
        // Odd-numbered players read score1 as their team score, even-numbered ones read score0.
        if (playerNumber % 2 == 1) {
            teamScore = Game.score1;
            enemyScore = Game.score0;
        } else {
            teamScore = Game.score0;
            enemyScore = Game.score1;
        }
        goer = Game.rohaPlayer;
        goValue = Game.roha;
        hokom = Game.hokom;
        // turn is used as the number of cards already on the floor in this trick, 0 when this
        // player leads.
        turn = Game.playCounter;
    }

    // value each card in the hand, returning it through the value[] variable
    int recalculateValues() {

        int jokerCount = 0;
        // value each card in the hand:
        for (int i = 0; i < 9; i++) {
            // store the card type and value in variables of their own
            int upperBitsi = (hand[i] & 0xf0);
            int lowerBitsi = (hand[i] & 0x0f);

            // Joker and moker get fixed high values. Other cards get their rank, or ten times
            // their rank in the hokom suit: a hokom queen gives 120, a plain queen 12.
            if (hand[i] == JOKER) {
                value[i] = 150;
                jokerCount++;
            } else if (hand[i] == MOKER) {

                value[i] = 135;
                jokerCount++;
            } else {
                // number of better cards of the same suit plus jokers and mokers in the hand
                int count = -1;

                // now value each card and get how many better cards it has
                for (int j = 0; j < 9; j++) {
                    // store the card type and value in variables of their own
                    int upperBitsj = (hand[j] & 0xf0);
                    int lowerBitsj = (hand[j] & 0x0f);

                    // if j is better card than i of the same type
                    if (hand[i] != hand[j] && upperBitsi == upperBitsj && lowerBitsj > lowerBitsi) {
                        count++;
                    }// if j is joker or moker, add one more to count
                    else if ((hand[j] == JOKER || hand[j] == MOKER)) {

                        count++;
                    }
                }

                // if this is the hokom, then multiply this by a disproportional amount
                if (isHokom(hand[i]))
                    value[i] = (lowerBitsi) * 10;
                else
                    value[i] = (lowerBitsi);
            }
        }
        // add how many better cards of each suit (and jokers/mokers) were already dropped
        for (int i = 0; i < 9; i++) {
            // store the card type and value in variables of their own
            int upperBitsi = (hand[i] & 0xf0);
            int lowerBitsi = (hand[i] & 0x0f);
            int count = 0;
            // Adds one for each dropped card of the same suit and higher rank, and one for each
            // dropped joker or moker. The scan stops at the first 0 entry, so cards after a gap
            // are not counted.
            for (int j = 0; j < 54; j++) {

                // stop at the first empty entry of dropped[]
                if (dropped[j] == 0x00)
                    break;

                // store the card type and value in variables of their own
                int upperBitsj = (dropped[j] & 0xf0);
                int lowerBitsj = (dropped[j] & 0x0f);

                // if they both have the same suit
                if (upperBitsi == upperBitsj) {
                    if (lowerBitsi < lowerBitsj)
                        count++;
                }// if j is joker or moker, add one more to count
                else if (dropped[j] == JOKER || dropped[j] == MOKER) {

                    count++;
                }
            }

            // The joker keeps its fixed 150; the moker and all other cards take the added count.
            if (hand[i] != JOKER)
                value[i] += count;
        }
        return 0;
    }

    // returns true if this card is of the hokom suit selected for the game
    boolean isHokom(int card) {
        // Game.hokom holds a suit in the same form as the TYPE_ constants, so only the card's
        // upper hex digit is compared.
        if ((card & 0xf0) == Game.hokom)
            return true;
        else
            return false;
    }

    // choose a lead card when the goer is an enemy
    int dropFirstNonHakemCard(Floor floor) {
        // the variables required to return an answer
        int sol = -1, minValue = 200, minCard = 0xff;
        // Three passes, each looser than the one before. The first pass that finds a legal card
        // decides, and -1 means none did.
        int beatFlag = 0, droppedFlag = -1, ga6e3Flag = 0;
        int i;
        // first try a legal card that no card still in play can beat
        if (droppedFlag == -1) {
            // Pass one takes a card that none of the notDropped cards can beat.
            for (i = 0; i < 9; ++i) {
                beatFlag = 0;
                if (hand[i] != 0) {
                    if (floor.isLegal(hand, i)) {
                        for (int j = 0; j < 54; j++) {
                            // if I find a card that would beat the one I hold, I try the next card
                            if (canBeat(notDropped[j], hand[i])) {
                                beatFlag = 1;
                                break;
                            }
                        }
                        if (beatFlag == 0) {
                            sol = i;
                            droppedFlag = 0;
                            break;
                        }
                    }
                }
            }
        }
        // nothing found yet
        if (droppedFlag == -1) {
            // a non-hokom card with no higher card of its suit left, in a suit the goer has no ga6e3 flag for
            for (i = 0; i < 9; ++i) {
                beatFlag = 0;
                if (hand[i] != 0) {
                    if (floor.isLegal(hand, i)) {
                        // The hokom and ga6e3 parts of this test do not depend on j, so when
                        // either holds, the card is rejected outright.
                        for (int j = 0; j < 54; j++) {
                            // if I find a card that would beat the one I hold, I try the next card
                            if ((notDropped[j] & 0xf0) == (hand[i] & 0xf0) &&
                                    (notDropped[j] & 0x0f) > (hand[i] & 0x0f)
                                    || isHokom(hand[i])
                                    || Game.player[Game.rohaPlayer].ga6e3[(hand[i] & 0xf0) >> 4] == 1) {
                                beatFlag = 1;
                                break;
                            }
                        }
                        if (beatFlag == 0) {
                            sol = i;
                            droppedFlag = 0;
                            break;
                        }
                    }
                }
            }
        }
        // nothing found yet
        if (droppedFlag == -1) {
            // loop and find the smallest but not joker moker or hakem
            for (i = 0; i < 9; ++i) {
                ga6e3Flag = 0;
                if (hand[i] != 0) {
                    if (floor.isLegal(hand, i)) {
                        // minCard starts at 0xff, whose rank digit 15 is above every rank, so the
                        // first qualifying card always passes the rank test.
                        if (value[i] <= minValue && value[i] != 0 && !isHokom(hand[i])
                                && hand[i] != JOKER && hand[i] != MOKER) {
                            if ((hand[i] & 0x0f) < (minCard & 0x0f)) {
                                // skip the card if any other player has the ga6e3 flag for its suit
                                for (int j = 0; j < 6; j++) {
                                    if (j != playerNumber && hand[i] != JOKER && hand[i] != MOKER) {
                                        if (Game.player[j].ga6e3[(hand[i] & 0xf0) >> 4] == 1) {
                                            ga6e3Flag = 1;
                                            break;
                                        }
                                    }
                                }
                                if (ga6e3Flag == 0) {
                                    minValue = value[i];
                                    minCard = hand[i];
                                    sol = i;
                                }
                            }
                        }
                    }
                }
            }
        }
        return sol;
    }

    // this is the method that will decide what the hand should drop (the minimum value in value[])
    int dropLowestCard(Floor floor) {
        // the variables required to return an answer
        int sol = -1, minValue = 200, minCard = 0xff;

        /** This is done in 3 phases, each one dropping a restriction of the one before */

        // First I loop to find the the lowest valued card in my hand but not joker, moker or any hakem
        for (int i = 0; i < 9; i++) {
            // check if the i'th card in hand is legal to drop in this floor
            if (hand[i] != 0) {
                // Pass one excludes hokom, joker and moker. A later card replaces the choice only
                // if its value is no higher and its rank is lower.
                if (floor.isLegal(hand, i)) {
                    // value[i] is <= to the previous found minimum value, then set that to be the min val
                    if (value[i] <= minValue && value[i] != 0) {
                        // not hakem, joker or moker
                        if (!isHokom(hand[i]) && hand[i] != JOKER && hand[i] != MOKER) {
                            // if the selected card has a lower points number
                            if ((hand[i] & 0x0f) < (minCard & 0x0f)) {
                                minValue = value[i];
                                minCard = hand[i];
                                sol = i;
                            }
                        }
                    }
                }
            }
        }

        // only joker, moker or hakem are left to play
        if (sol == -1) {
            // loop again without the condition of being not hakem, joker or moker
            for (int i = 0; i < 9; i++) {
                // Pass two allows any legal card. minValue and minCard are still 200 and 0xff
                // here, since pass one found nothing.
                if (floor.isLegal(hand, i)) {
                    if (hand[i] != 0) {
                        if (value[i] <= minValue && value[i] != 0) {
                            if ((hand[i] & 0x0f) < (minCard & 0x0f)) {
                                minValue = value[i];
                                minCard = hand[i];
                                sol = i;
                            }
                        }
                    }
                }
            }
            if (sol == -1) { // still nothing found
                // loop without the condition on the card rank
                for (int i = 0; i < 9; i++) {
                    // Pass three drops the rank test; among equal values the last one found wins.
                    if (floor.isLegal(hand, i)) {
                        if (hand[i] != 0) {
                            if (value[i] <= minValue && value[i] != 0) {
                                minValue = value[i];
                                sol = i;
                            }
                        }
                    }
                }
            }
        }
        return sol;
    }

    /**
     * Returns the index of a legal card that no enemy card already on the floor beats, or -1 if
     * there is none.
     */
    int dropHighestCard(Floor floor) {
        int droppedFlag = -1;
        int maxValue = 200;
        int sol = -1;
        // At turn 5 it takes the lowest-valued such card; at any earlier turn it takes the
        // highest-valued one.
        if (turn == 5) { // last to play: the lowest card no enemy card on the floor beats
            for (int i = 0; i < 9; i++) {
                int beatFlag = 0;
                if (hand[i] != 0) {
                    if (floor.isLegal(hand, i)) {
                        if (value[i] < maxValue) {
                            for (int j = 0; j < turn; j++) {
                                // Floor.player[j] is the player who played j-th, and Floor.card is
                                // indexed by player number.
                                if (Floor.player[j] % 2 != playerNumber % 2) {
                                    // skip this card if an enemy's card on the floor beats it
                                    if (canBeat(Floor.card[Floor.player[j]], hand[i])) {
                                        beatFlag = 1;
                                        break;
                                    }
                                }
                            }
                            if (beatFlag == 0) {
                                maxValue = value[i];
                                sol = i;
                                droppedFlag = 0;
                            }
                        }
                    }
                }
            }
        } else {
            // Starting at 0 means a card valued 0 is never chosen.
            maxValue = 0;
            for (int i = 0; i < 9; i++) {
                int beatFlag = 0;
                if (hand[i] != 0) {
                    if (floor.isLegal(hand, i)) {
                        if (value[i] > maxValue) {
                            for (int j = 0; j < turn; j++) {
                                if (Floor.player[j] % 2 != playerNumber % 2) {
                                    // skip this card if an enemy's card on the floor beats it
                                    if (canBeat(Floor.card[Floor.player[j]], hand[i])) {
                                        beatFlag = 1;
                                        break;
                                    }
                                }
                            }
                            if (beatFlag == 0) {
                                maxValue = value[i];
                                sol = i;
                                droppedFlag = 0;
                            }
                        }
                    }
                }
            }

        }
        if (droppedFlag == -1)
            return -1;
        else
            return sol;
    }

    // returns true if card1 beats card2
    boolean canBeat(int card1, int card2) {
        // The checks run in order, so the joker test wins before any other rule.
        int card1upper = (card1 & 0xf0);
        int card1lower = (card1 & 0x0f);
        int card2upper = (card2 & 0xf0);
        int card2lower = (card2 & 0x0f);
        int checkingNazla;
        // With nothing led yet, checkingNazla is card2 itself, so card1 can then beat a plain
        // card2 only with a higher rank of the same suit.
        if (Floor.firstCard == 0)
            checkingNazla = card2;
        else
            checkingNazla = Floor.firstCard;
        if (card1 == JOKER)
            return true;
        else if (isHokom(card1) && card1lower == KHAL && card2 == MOKER) // the khal of hokom beats the moker
            return true;
        else if (card1 == MOKER && !(isHokom(card2) && card2lower == KHAL) && card2 != JOKER) // the moker beats all but the joker and the khal of hokom
            return true;
        else if (isHokom(card1) && isHokom(card2) && card1lower > card2lower)
            return true;
        else if (isHokom(card1) && !isHokom(card2) && card2 != JOKER && card2 != MOKER) // hokom beats any other card but joker and moker
            return true;
        else if (card1upper == (checkingNazla & 0xf0)
                && card1upper == card2upper && card1lower > card2lower)
            return true;
        else if (card1upper == (checkingNazla & 0xf0) && !isHokom(card2) && card1upper != card2upper && card2 != JOKER && card2 != MOKER)
            return true;
        return false;
    }

    // returns the player number of the currently winning player in the turn
    // (of the floor in progress)
    int currentWinner(int turn) {
        // advantage score of each card on the floor
        int[] advantage = new int[6];
        // Advantage bands: joker 300, khal of hokom 290, moker 280, other hokom cards the
        // card + 124, led-suit cards the card + 62, anything else its bare rank. The bands never
        // overlap: the lowest possible hokom card, 0x02, gives 126, while the highest led-suit
        // card, 0x3E, gives 124. The lowest led-suit card, 0x02, gives 64, above any bare rank of
        // 14.
        int Large = 0;
        int PlayerIndex = 0;
        int i = 0;
        for (i = 0; i < turn; i++) {
            if (Floor.card[Floor.player[i]] == JOKER) {
                advantage[i] = 300;
            } else if (Floor.card[Floor.player[i]] == MOKER) {
                advantage[i] = 280;
            } else if ((Floor.card[Floor.player[i]] & 0x0f) == KHAL
                    && (Floor.card[Floor.player[i]] & 0xf0) == (Game.hokom)) {
                advantage[i] = 290;
            } else if ((Floor.card[Floor.player[i]] & 0xf0) == Game.hokom) {
                advantage[i] = Floor.card[Floor.player[i]] + 124;
            } else if ((Floor.card[Floor.player[i]] & 0xf0) == (Floor.firstCard & 0xf0)) {
                advantage[i] = Floor.card[Floor.player[i]] + 62;
            } else {
                advantage[i] = Floor.card[Floor.player[i]] & 0x0f;
            }
        }
        // Strictly greater, so on a tie the earlier card keeps the lead; with turn 0 the result is
        // Floor.player[0].
        for (i = 0; i < turn; i++) {
            if (advantage[i] > Large) {
                Large = advantage[i];
                PlayerIndex = i;
            }
        }
        return Floor.player[PlayerIndex];
    }

}
