import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 *  Encapsulation and implementation of the game 
 */
class Game extends Canvas {
	
	// Our Calling class KoatBu6
	public KoatBu6 koatbu6;
	
	// Player classes with our player information
	public static Player[] player = new Player[6];
	
	// Floor contains the functions to play the game and check the winner
	public static Floor floor;
	
	// The deck of cards, includes shuffle and deal functions
	public Deck deck;
	
	// Static images
	public Images images;
	
	// GUI layout
	public GUI gui;
		
	// Timer to control the game flow
	public static Timer timer = new Timer();
	public TimerTask step = new Step(this);
	
	// Our random number generator
	public static Random rand = new Random();

	// recordStore
	public static RecordStore playerSaveGame;
	public static RecordStore gameSaveGame;
	public static RecordStore floorSaveGame;
	public static int firstLoad = 0;
	
	/*****************
	 * Main variables
	 *****************/
	
	// Scores and end values
	public static int score0 = 0;
	public static int score1 = 0;
	public static int wins0 = 0;
	public static int wins1 = 0;
	public static int roha = 0;
	public static int rohaTeam = 0;
	public static int hokom = 0; // Hokom
	public static int malzoom = 0;
	
	// Indicate the current player, starting player and current winner
	public static int currentPlayer;
	public static int startingPlayer;
	
	// Keep which player is the dealer, one position to its left is currentplayer
	public static int dealer;
	
	// Count how many cards have been played (max 6)
	public static int playCounter;
	
	// Current Highest Roha, and which player did it
	public static int currentRoha;
	public static int rohaPlayer;	
	
	// Current hand winner when pausing gui
	public static int winner;
	public static int dasWinner;
	public static int handWinner;
	
	// Used to pause one step after the hokom is chosen
	public static int wait = 0;
	
	/*********
	 * Random
	 *********/
	
	// The order of the images in Images.face[]
	public static int[] imagesOrder = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	
	/************
	 * Statistics
	 ************/
	
	// These variable keep some statistics of the tournament
		
	// Games played total
	public static int statGamesPlayed;
	
	// Aklas won and lost to the computer
	public static int statAklasWon;
	public static int statPlayerAklasWon;
	public static int statAklasLost;
	
	// Hands won and lost to the computer
	public static int statHandsWon;
	public static int statHandsLost;
	
	// DAS won and lost against the computer
	public static int statDasWon;
	public static int statDasLost;
	
	// How many points have we won and lost
	public static int statPointsWon;
	public static int statPointsLost;
	
	// Rohas played (to compare what you've got to what you don't)
	public static int[] statPlayerRohas = new int[5];
	public static int[] statPlayerRohasWon = new int[5];

	// Statistics per das 
	// * How many hands have been played
	public static int dasHandsPlayed;
	
	// * Aklas won and lost 
	// * ROHAS won and lost
	public static int dasHandsWon;
	public static int dasHandsLost;
	public static int dasAklasWon;
	public static int dasPlayerAklasWon;
	public static int dasAklasLost;
	public static int[] dasPlayerRohas = new int[5]; // rohas 5,6,7,8,9
	public static int[] dasPlayerRohasWon = new int[5];
	public static int[] dasComputerRohas = new int[5];
	public static int[] dasComputerRohasWon = new int[5];
	
	// The current state of the game
	public static int state = 0;
	public static int STATE_DOT = 0;
	public static int STATE_INTRO = 1;
	public static int STATE_ROHA = 2;
	public static int STATE_HOKOM = 3;
	public static int STATE_PLAY = 4;
	public static int STATE_PAUSE = 5;
	public static int STATE_ROUND_WIN = 6;
	
	// Saves the previous state when the app is paused
	public static int prevState = 0;
	
	// Keep track if we want to redraw the screen
	public static int redrawScreen = 0;
	
	/***********************
	 * Constructor/Destroy
	 ***********************/
	
	Game( KoatBu6 parent ) {
		koatbu6 = parent;
		
		deck = new Deck();
		images = new Images();
		
		gui = new GUI( getWidth(), getHeight() );
		
		floor = new Floor();
		player[0] = new Human();
		for (int i = 1; i < 6; i++ ) {
			player[i] = new Ai(i);
		}
		
		state = STATE_DOT;
		
		// Try to load saved game data
		try{
	           // Each store holds a single record with id 1, written whole by the matching
	           // saveState. The three store names differ in case and are used only here.
	           playerSaveGame = RecordStore.openRecordStore("koatbu6PlayerSaveGame", true);
	           gameSaveGame = RecordStore.openRecordStore("koatBu6GameSaveGame", true);
	           floorSaveGame = RecordStore.openRecordStore("koatBu6FloorSaveGame", true);
	           
	           int numOfRecords = playerSaveGame.getNumRecords();
	                     
	           if( numOfRecords < 6 ){
	        	   for( int i = 0; i < 6; i++) {
	        		   playerSaveGame.addRecord(Integer.toString(0).getBytes(),0,1);
	        		   player[i].saveState();
	        		   // Any store created fresh sets firstLoad, which skips loading all three
	        		   // stores below. Players, game and floor are then never restored from a mix
	        		   // of old and new records.
	        		   firstLoad = 1;
	        	   }
	           }
	           
               numOfRecords = gameSaveGame.getNumRecords(); 
                     
               // The placeholder record must be added before saveState, because saveState calls
               // setRecord(1, ...) and that needs record 1 to exist already.
               if( numOfRecords < 1 ){      
                       gameSaveGame.addRecord(Integer.toString(0).getBytes(),0,1);
                       saveState();
                       firstLoad = 1;
               } 
               
               numOfRecords = floorSaveGame.getNumRecords();
               if( numOfRecords < 1 ) {
            	   floorSaveGame.addRecord(Integer.toString(0).getBytes(),0,1);
                   floor.saveState();
                   firstLoad = 1;
               }
	         }catch (Exception rse) {
	        	 rse.printStackTrace();
	         }
		
		// Load stored state
		if ( firstLoad == 0 ){
        	   for (int i = 0; i < 6; i++) {
        		   player[i].loadState();
        	   }
        	   
        	   floor.loadState();
               loadState();
		}
		
		// Step runs on the Timer thread, first at once and then every 1000 ms. It drives only the
		// computer players; human turns come from keyPressed.
		timer.schedule(step, 0, 1000 );
		
		// Reorder the faces according to the saved images order
		Image[] tempFaces = new Image[10]; 
		for ( int i = 0; i < 10; i++ ){
			tempFaces[i] = Images.face[imagesOrder[i]];
		}
		
		for ( int i = 0; i < 10; i++ ){
			Images.face[i] = tempFaces[i];
		}
	}
	
	void init() {
	
	}
	
	/******************
	 * Game Controlers
	 ******************/
	
	// Starts a full Das
	void startGame() {
		score0 = 0;
		score1 = 0;
		wins0 = 0;
		wins1 = 0;
		deck = new Deck();
		removeCommand( KoatBu6.startCommand );
		
		startDas();
		startHand();
	}
	
	// Ends a full Das
	void endGame() {
		addCommand( KoatBu6.startCommand );
		state = STATE_DOT;
	}
	
	// Starts a full das and resets all variables
	public void startDas() {
		// Reset dealer
		dealer = rand.nextInt(6);
		
		// Shuffle the cards
		deck.shuffle(10);
		
		// Reset games' variables
		hokom = 0;
		currentRoha = 0;
		rohaPlayer = -1;
		redrawScreen = 1;
		
		// Randomize the order of images
		int rand1, rand2;
		int tempInt;
		Image tempImage;
		// Each swap is done on imagesOrder and Images.face together, so imagesOrder always records
		// the permutation that saveState stores.
		for ( int i = 0; i < 10; i++ ) {
			rand1 = rand.nextInt( 10 );
			rand2 = rand.nextInt( 10 );
			tempInt = imagesOrder[rand1];
			tempImage = Images.face[rand1];
			imagesOrder[rand1] = imagesOrder[rand2];
			Images.face[rand1] = Images.face[rand2];
			imagesOrder[rand2] = tempInt;
			Images.face[rand2] = tempImage;
		}
		
		// Reset statistics
		statGamesPlayed++;
		dasHandsPlayed = 0;
		dasHandsWon = 0;
		dasHandsLost = 0;
		dasAklasWon = 0;
		dasAklasLost = 0;
		dasPlayerAklasWon = 0;
		
		for( int i = 0; i < 5; i++ ){
			dasPlayerRohas[i] = 0;
			dasPlayerRohasWon[i] = 0;
			dasComputerRohas[i] = 0;
			dasComputerRohasWon[i] = 0;
		}
		
		// Reset players' statistics/information
		for ( int i = 0; i < 6; i++ ) {
			player[i].myTurn = 0;
			player[i].myRoha = -1;
			player[i].myHokom = -1;
			player[i].isWinner = 0;
		}
		player[currentPlayer].myTurn = 1;
	}
	
	// Starts a new hand
	public void startHand(){
		// Reset floor
		floor.clear(deck, player);
		
		// Update sequence
		int dealingTeam = dealer % 2;
		
		// When the dealing team is level or ahead, the deal moves two seats and stays with the
		// same team. Otherwise it moves one seat to the other team. Example: dealer 5 (team 1)
		// with score0 >= score1 gives 7, wrapped to 1.
		if( ( dealingTeam == 1 && score0 >= score1 ) || ( dealingTeam == 0 && score1 >= score0 ) ){
			// Forward dealer twice
			dealer += 2;
			if ( dealer > 5 ) {
				dealer -= 6;
			}
		}
		else {
			// Forward dealer once
			dealer++;
			if ( dealer > 5 ) {
				dealer -= 6;
			}
		}
		
		// Shuffle before the cards are dealt
		deck.shuffle(5);
		
		// Starting player
		currentPlayer = dealer + 1;
		if ( currentPlayer > 5 ) {
			currentPlayer = 0; 		 
		}
		startingPlayer = currentPlayer;
		
		// Deal the cards
		for ( int i = 0; i < 6; i++ ) {
			player[currentPlayer].myRoha = -1;
			player[currentPlayer].myHokom = -1;
			player[currentPlayer].deal( deck.deal() );
			currentPlayer++;
			if ( currentPlayer > 5 ) { // Will actually return to starting player
				currentPlayer = 0; 		 
			}
		}
		
		for ( int i = 0; i < 6; i++ ) {
			player[i].reset();
		}
		
		// reset to tools
		redrawScreen = 1;
		playCounter = 0;
		player[currentPlayer].myTurn = 1;
		player[0].resetPointer();
		currentRoha = 0;
		rohaPlayer = -1;
		malzoom = 0;
		
		// Enter Roha state
		state = STATE_ROHA;
		redrawScreen = 1;
		
		// Next hand 
		winner = -1;
		wins0 = 0;
		wins1 = 0;
		handWinner = -1;
		dasHandsPlayed++;
		GUI.rohaPointer = 4;
	}
	
	// Starts a new round but never sets up wins to 0
	public void startRound(){
		// Reset floor
		floor.clear(deck);
		
		// reset to tools
		redrawScreen = 1;
		playCounter = 0;
		currentPlayer = startingPlayer;
		player[0].resetPointer();
		player[currentPlayer].myTurn = 1;
		repaint();
	}
	
	void destroy() {
		
	}

	/**********************
	 * Pause/Resume Events
	 **********************/
	
	// Run when the app is resumed
	protected void showNotify() {
		redrawScreen = 1;
		state = prevState;
		repaint();
	}
	
	// Run when the app enters pause
	protected synchronized void hideNotify() {
		// Without this guard a second hideNotify would store STATE_PAUSE in prevState, and
		// showNotify could never leave the pause.
		if ( state != STATE_PAUSE ) {
			prevState = state;
		}
		state = STATE_PAUSE;
	}
	
	/*******************
	 * Paint Functions
	 *******************/
	
	// Paint the graphics here
	protected void paint(Graphics g) {
		g.setColor( 0xffffff );
		
		// Change fonts according to screen resolution
		if ( Images.joker.getWidth() > 15 ) {
			g.setFont(Font.getFont(0, 0, 0));
		}
		else {
			g.setFont(Font.getFont(0, 0, 8));
		}

		if( redrawScreen == 1 ){
			if( state != STATE_INTRO && state != STATE_DOT ) {
				// Set background color
				g.setColor( 0xffffff );
				g.fillRect(0, 0, getWidth(), getHeight());
				
				gui.paintScores(g);
				for (int i = 0; i < 6; i++) {
					player[i].paint(g);
				}
			}
			else {
				// Set background color
				g.setColor( 0xffffff );
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		}
		
		if ( state == STATE_DOT ) {
			gui.paintFullScreenImage( g, 0 );
		}
		else if ( state == STATE_INTRO ){
			gui.paintFullScreenImage( g, 1 );
			redrawScreen = 0;
		}
		else if ( state == STATE_PAUSE ) {
			redrawScreen = 1;
		}
		else if ( state == STATE_ROHA ) {
			// While a computer player bids, all hands are drawn. On the human's turn the roha
			// picker is drawn, followed only by the two neighbours at seats 1 and 5.
			if (currentPlayer != 0) {
				for (int i = 0; i < 6; i++) {
					player[i].paint(g);
				}
			}
			else {
				gui.paintRoha(g);
				player[1].paint(g);
				player[5].paint(g);
			}
			redrawScreen = 0;
		} 
		else if ( state == STATE_HOKOM ) {
			if ( currentPlayer != 0 ) {
				for (int i = 0; i < 6; i++) {
					player[i].paint(g);
				}
			}
			else {
				gui.paintHokom(g);
				player[1].paint(g);
				player[5].paint(g);
			}
			redrawScreen = 0;
		} 
		else if ( state == STATE_PLAY ) {
			floor.paint(g);
			player[currentPlayer].paint(g);
			redrawScreen = 0;
		} 
		else if ( state == STATE_ROUND_WIN ){
			player[0].paint(g);
			floor.paint(g);
			for (int i = 5; i >= 0; i-- ) {
				player[i].paintWin(g);
			}
			redrawScreen = 0;
		}
		
		redrawScreen = 0;
	}
	
	/***********************
	 * AUTO Functions Calls
	 ***********************/
	
	// Reacts to the progress of the game
	public void playStep() {
		int card = 0;
		
		if( playCounter < 6 ) {
			card = player[currentPlayer].playCard(floor);
			// A result of 0 means no card was played on this call, and nothing advances.
			if ( card != 0 ) {	
				floor.playCard(card, currentPlayer);
				
				// Update information if player has surrendered
				// a hokom because it was a master or he had ro7
				if( card != 0x5F && card != 0x4F && Floor.firstCard != 0x5F && 
					Floor.firstCard != 0x4F && Floor.firstCard != 0x00 &&  ( card & 0xF0 ) != ( Floor.firstCard & 0xF0 )) {
					player[currentPlayer].ga6e3[(Floor.firstCard & 0xF0) >> 4] = 1;
				}
				currentPlayer++;
				if ( currentPlayer > 5 ) {
					currentPlayer = 0;
					player[currentPlayer].resetPointer();
				}
				// After the sixth card no turn is handed on. The round ends, and Step calls
				// playStep again after the winner has been shown.
				if ( playCounter != 5 ) {
					player[currentPlayer].myTurn = 1;
				}
				playCounter++;
				
				
				if ( playCounter == 6 ) {
					state = Game.STATE_ROUND_WIN;
					redrawScreen = 1;
				}
			}
		}
		else {
			// All cards of this round have been played, find the round winner
			startingPlayer = floor.checkWinner(hokom);
			
			// Update the wins counter
			updateWins( startingPlayer );
			
			if ( updateScore() ) {
				// A das ends when one side passes 50 while the other is still at 0, or when either
				// side passes 100. For example, 51 to 0 ends it, but 51 to 4 does not.
				if ( ( score0 > 50 && score1 == 0 ) || ( score1 > 50 && score0 == 0 ) ) {
					if ( score0 > score1 ) {
						statDasWon++;
						dasWinner = 0;
					}
					else {
						statDasLost++;
						dasWinner = 1;
					}
					displayOverScreen();
				}
				else if( score0 > 100 || score1 > 100 ) {
					if ( score0 > score1 ) {
						statDasWon++;
					}
					else {
						statDasLost++;
					}
					displayOverScreen();
				}
				else {
					// startHand resets handWinner, rohaPlayer and malzoom, so the values for the
					// alert are taken first. handAlert gets rohaPlayer and reduces it to a team
					// with % 2.
					int tempWinner = handWinner;
					int tempRohaPlayer = rohaPlayer;
					int tempRoha = roha;
					int tempMalzoom = malzoom;
					startHand();
					handAlert(tempWinner, tempRohaPlayer, tempRoha, tempMalzoom);
				}
			} 
			else {
				startRound();
			}
		}
	}
	
	// Reacts to the first part of the game where players select their ro7s
	public void rohaStep() {
		if ( playCounter < 6 ) {
			int tempRoha = player[currentPlayer].getRoha(currentRoha);
			
			floor.rohas[ currentPlayer ] = tempRoha;
			
			if ( tempRoha != 0 ) {
				currentRoha = tempRoha;
				rohaPlayer = currentPlayer;
				// A roha of 9 cannot be beaten. Setting playCounter to 6 ends bidding after the
				// increment below, and currentPlayer stays on the bidder.
				if ( currentRoha == 9 ) { 
					// Finish roha cycle
					playCounter = 6;
				}
			}
			
			playCounter++;
			if ( playCounter < 6 ) {				
				currentPlayer++;
			} 
			if ( currentPlayer > 5 ) {
				currentPlayer = 0;
			}
		} else if (playCounter >= 6) {
			// If all six pass, the dealer is forced to play roha 5 and malzoom is set. This
			// changes the scoring in updateScore.
			if ( currentRoha == 0 ){
				rohaPlayer = dealer;
				currentRoha = 5;
				malzoom = 1;
			}
			startingPlayer = rohaPlayer;
			currentPlayer = rohaPlayer;	
			state = STATE_HOKOM;
			redrawScreen = 1;
			roha = currentRoha;
			rohaTeam = rohaPlayer % 2;
			playCounter = 0;
			
			player[currentPlayer].myTurn = 1;
			
			// Record statistics related to the roha
			if (rohaTeam == 0) {
				// Roha values run from 5 to 9, so roha-5 indexes the five-slot arrays: roha 7 goes
				// to slot 2.
				dasPlayerRohas[roha-5]+=1;
			} else {
				dasComputerRohas[roha-5]+=1;
			}
			if (currentPlayer == 0) {
				statPlayerRohas[roha-5]+=1;
			}
		}
	}
	
	// Waits one step after the hokom is selected before play starts
	public void hokomStep(){
		// Uses two timer ticks. The first picks the hokom, and the second starts play, so the
		// choice stays on screen for about a second.
		if (wait == 0) {
			hokom = player[currentPlayer].getHokom();
			wait = 1;
		} else if ( wait == 1) {
			wait = 0;
			state = STATE_PLAY;
			redrawScreen = 1;
		}
	}
	
	// Updates the statistics when an akla is won
	public void updateWins( int player ) {
		// An akla won by the human counts both as a player akla and as a team akla.
		if ( player == 0 ) {
			statPlayerAklasWon++;
			dasPlayerAklasWon++;
		}
		if ( player % 2 == 0 ) {
			wins0++;
			statAklasWon++;
			dasAklasWon++;
		}
		else {
			wins1++;
			statAklasLost++;
			dasAklasLost++;
		}		
	}
	
	// Updates the score 
	public boolean updateScore() {
		// Returns true once the hand is decided, and then clears wins0 and wins1. The bidding team
		// needs roha aklas. The other side wins as soon as it has more than 9 - roha, which puts
		// roha out of reach. Example: roha 6 is lost once the opponents have 4.
		if ( rohaTeam == 0 ) {
			if ( wins0 >= roha ) {
				// A made roha of 9 scores 36. A lost roha scores double to the opponents, unless
				// it was a forced roha 5 (malzoom), which gives only 5.
				if (roha == 9) {
					score0 += 36;
					statPointsWon += 36;
				}
				else {
					score0 += roha;
					statPointsWon += roha;
				}
				statHandsWon++;
				dasPlayerRohasWon[roha-5]+=1;
				if ( rohaPlayer == 0) {
					statPlayerRohasWon[roha-5]+=1;
				}
				dasHandsWon++;
				wins0 = 0;
				wins1 = 0;
				handWinner = 0;
				return true;
			}
			else if ( wins1 > 9 - roha ) { 
				if (malzoom == 1 && roha == 5) {
					score1 += roha;
					statPointsLost += roha;
					dasComputerRohasWon[roha-5]+=1;
				}
				else {
					score1 += roha*2;
					statPointsLost += roha*2;
				}
				statHandsLost++;
				dasHandsLost++;
				wins0 = 0;
				wins1 = 0;
				handWinner = 1;
				return true;
			}
		}
		
		if ( rohaTeam == 1 ) {
			if ( wins1 >= roha ) {
				if (roha == 9) {
					score1 += 36;
					statPointsLost += 36;
				}
				else {
					score1 += roha;
					statPointsLost += roha;
				}
				statHandsLost++;
				dasComputerRohasWon[roha-5]+=1;
				dasHandsLost++;
				wins0 = 0;
				wins1 = 0;
				handWinner = 1;
				return true;
			}
			else if ( wins0 > 9 - roha ) {
				if (malzoom == 1 && roha == 5) {
					score0 += roha;
					statPointsWon += roha;
					dasPlayerRohasWon[roha-5]+=1;
					if (rohaPlayer == 0) {
						statPlayerRohasWon[roha-5]+=1;
					}
				}
				else {
					score0 += roha*2;
					statPointsWon += roha*2;
				}
				statHandsWon++;
				dasHandsWon++;
				wins0 = 0;
				wins1 = 0;
				handWinner = 0;
				return true;
			}
		}
		
		return false;
	}
	
	// Displays an alert when a hand is wone
	public void handAlert( int winner, int rohaTeam, int roha, int malzoom ){
		String handEndString = new String();
		Alert handWin = new Alert("");
		
		// The four cases match the four scoring branches of updateScore. The points shown use the
		// same rules: 36 for a made 9, and double for a lost bid except a forced 5.
		if ( winner == 0 && rohaTeam % 2 == 0) {
			handWin.setTitle("Foz!");
			handEndString += "Na3am, sajjel ";
			if ( roha != 9 ) {
				handEndString += roha + ".";
			}
			else {
				handEndString += 36 + ".";
			}
		}
		else if ( winner == 1 && rohaTeam % 2 == 0 ) {
			handWin.setTitle("Khasara!");
			handEndString += "Ro7 el3ab ma3a nas gad mustawak! Sajjel ";
			handEndString += ( malzoom == 1 && roha == 5 ? roha : roha*2 ) + ".";
		}
		else if ( winner == 1 && rohaTeam % 2 == 1 ) {
			handWin.setTitle("Khasara!");
			handEndString += "ESHRAB! Sajjel ";
			if ( roha != 9 ) {
				handEndString += roha + ".";
			}
			else {
				handEndString += 36 + ".";
			}
		}
		else {
			handWin.setTitle("Foz!");
			handEndString += "Khassarnahom! Sajjel ";
			handEndString += ( malzoom == 1 && roha == 5 ? roha : roha * 2 ) + ".";
		}
		handWin.setString( handEndString );
		handWin.setTimeout( Alert.FOREVER );
	    KoatBu6.display.setCurrent( handWin );
	}
	
	/*****************
	 * Key Handlers
	 *****************/
	
	// Directs Key events to the appropriate player
	protected synchronized void keyPressed(int key) {		
		int action = getGameAction( key );

		if ( state == STATE_INTRO ) {
			switch(key) {
			default:
				break;
			}
		} 
		else if ( state == STATE_ROHA ) {
			if ( currentPlayer == 0 ) {
				int pressed = 0;
				switch (action) {
				case LEFT:
					gui.setRohaPointer(-1, currentRoha );
					break;

				case RIGHT:
					gui.setRohaPointer(1,currentRoha);
					break;

				case FIRE:
					gui.selectRoha();
					pressed = 1;
					redrawScreen = 1;
					break;

				default:
					return;
				}
				
				// A roha of 0 counts as a pass. A higher bid takes the lead, and a 9 closes
				// bidding. Any other FIRE leaves the turn with the human.
				if ( pressed == 1 && roha == 0 ) {
					currentPlayer++;
					playCounter++;
				}
				else if ( pressed == 1 && roha > currentRoha ){
					currentRoha = roha;
					rohaPlayer = 0;
					
					if ( currentRoha == 9 ) { 
						playCounter = 6;
					}
					
					currentPlayer++;
					playCounter++;
				}
			}
		}
		else if (state == STATE_HOKOM ) {
			if ( currentPlayer == 0 ) {
				int pressed = 0;
				switch (action) {
				case LEFT:
					gui.setHokomPointer(-1);
					break;

				case RIGHT:
					gui.setHokomPointer(1);
					break;
					
				case FIRE:
					gui.selectHokom();
					pressed = 1;
					redrawScreen = 1;
					break;

				default:
					return;
				}

				if( pressed == 1 ) {
					state = STATE_PLAY;
				}
			}
		}
		else if ( state == STATE_PLAY ) {
			if ( currentPlayer == 0 ) {
				switch (action) {
					case LEFT:
						player[0].setPointer(-1);
						break;

					case RIGHT:
						player[0].setPointer(1);
						break;
						
					case FIRE:
						playStep();
						redrawScreen = 1;
						break;

					default:
						return;
				}
			}
		}
		
		repaint();
	}
	
	/***************
	 * Step class
	 * 
	 * Operates the timer and take care of the AI
	 ***************/
	public static class Step extends TimerTask {
		private int seconds;
		private final Game game;
		
		public Step( Game game ){
			this.game = game;
			seconds = 0;
		}
		
		public void run() {
			// Key presses and hideNotify hold the same lock, so a tick never runs in the middle of them.
			synchronized ( game ) {
				// The intro appears on the tick where seconds has reached 6, about six seconds after
				// start. The increment still runs after the reset, so seconds is left at 1. The same
				// counter times the round-win pause.
				if ( state == STATE_DOT ) {
					if ( seconds > 5 ) {
						state = STATE_INTRO;
						seconds = 0;
					}
					seconds++;
				}
				else if ( state != STATE_INTRO  ) {
					if ( state == STATE_ROHA ) {
						if ( currentPlayer != 0 ) {
							game.rohaStep();
						}
					}
					else if ( state == STATE_HOKOM ) {
						if ( currentPlayer != 0 ) {
							game.hokomStep();
						}
					}
					else if ( state == STATE_PLAY ) {
						if ( currentPlayer != 0) {
							game.playStep();
						}
					}
					else if ( state == STATE_ROUND_WIN ) {
						// The winner is computed only once per round; winner -1 means it has not been
						// found yet. isWinner lets paintWin highlight that seat for about three ticks.
						if ( winner == -1 ) {
							winner = floor.checkWinner( hokom );
							player[winner].isWinner = 1;
						
						}
						seconds++;
						if ( seconds >= 3 ) {
							seconds = 0;
							state = STATE_PLAY;
							redrawScreen = 1;
							player[winner].isWinner = 0;
							winner = -1;
							// With playCounter at 6, this call takes the scoring branch of playStep.
							game.playStep();
						}
					}
				}

				game.repaint();
			}
		}
	}
	
	// Saves current loaded details
    public void saveState(){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        
        try {
        	dos.writeInt( score0 );
        	dos.writeInt( score1 );
        	dos.writeInt( wins0 );
        	dos.writeInt( wins1 );
        	dos.writeInt( roha );
        	dos.writeInt( rohaTeam );
            dos.writeInt( hokom );       
            dos.writeInt( malzoom );    
            dos.writeInt( currentPlayer );
            dos.writeInt( startingPlayer );
            dos.writeInt( dealer );
            dos.writeInt( playCounter );
            dos.writeInt( currentRoha );
            dos.writeInt( rohaPlayer );
            dos.writeInt( winner );
            dos.writeInt( dasWinner );
            dos.writeInt( handWinner );
            dos.writeInt( dasHandsPlayed );
            dos.writeInt( dasHandsWon );
            dos.writeInt( dasHandsLost );
            dos.writeInt( dasAklasWon );
            dos.writeInt( dasPlayerAklasWon );
            dos.writeInt( dasAklasLost );
            
            for ( int i = 0; i < 5; i++ ){
        		dos.writeInt( dasPlayerRohas[i] );
        	}
            
            for ( int i = 0; i < 5; i++ ){
        		dos.writeInt( dasPlayerRohasWon[i] );
        	}
            
            for ( int i = 0; i < 5; i++ ){
        		dos.writeInt( dasComputerRohas[i] );
        	}
            
            for ( int i = 0; i < 5; i++ ){
        		dos.writeInt( dasComputerRohasWon[i] );
        	}
            
            dos.writeInt( wait );
            
            // Prevent from re-saving pause as current state
            if (state == STATE_PAUSE ) {
            	dos.writeInt( prevState );
            } else
            {
            	dos.writeInt( state );
            }
            dos.writeInt( prevState );
            dos.writeInt( redrawScreen );
            
            for ( int i = 0; i < 10; i++ ) {
            	dos.writeInt( imagesOrder[i] );
            }
            
            // The record is 57 ints, or 228 bytes. loadState must read the same fields in exactly
            // this order.
            byte[] b = baos.toByteArray();            
            gameSaveGame.setRecord(1, b, 0, b.length );
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    // Reads saved data into our global variables
    public void loadState(){
    	{
    		try {
                    byte[] record = gameSaveGame.getRecord(1);
                    ByteArrayInputStream bais = new ByteArrayInputStream(record);
                    DataInputStream dis = new DataInputStream(bais);
                    
                    score0 = dis.readInt();
                	score1 = dis.readInt();
                	wins0 = dis.readInt();
                	wins1 = dis.readInt();
                	roha = dis.readInt();
                	rohaTeam = dis.readInt();
                    hokom = dis.readInt();     
                    malzoom = dis.readInt();       
                    currentPlayer = dis.readInt();
                    startingPlayer = dis.readInt();
                    dealer = dis.readInt();
                    playCounter = dis.readInt();
                    currentRoha = dis.readInt();
                    rohaPlayer = dis.readInt();
                    winner = dis.readInt();
                    dasWinner = dis.readInt();
                    handWinner = dis.readInt();
                    dasHandsPlayed = dis.readInt();
                    dasHandsWon = dis.readInt();
                    dasHandsLost = dis.readInt();
                    dasAklasWon = dis.readInt();
                    dasPlayerAklasWon = dis.readInt();
                    dasAklasLost = dis.readInt();
                              
                    for ( int i = 0; i < 5; i++ ){
                		dasPlayerRohas[i] = dis.readInt();
                	}
                    
                    for ( int i = 0; i < 5; i++ ){
                		dasPlayerRohasWon[i] = dis.readInt();
                	}
                    
                    for ( int i = 0; i < 5; i++ ){
                		dasComputerRohas[i] = dis.readInt();
                	}
                    
                    for ( int i = 0; i < 5; i++ ) {
                		dasComputerRohasWon[i] = dis.readInt();
                	}
                    
                    wait = dis.readInt();
                    state = dis.readInt();
                    prevState = dis.readInt();
                    redrawScreen = dis.readInt();
                    
                    for ( int i = 0; i < 10; i++ ) {
                    	imagesOrder[i] = dis.readInt();
                    }
    
                    // Both states being STATE_PAUSE cannot be resumed, so the game falls back to
                    // the start screen.
                    if ( state == STATE_PAUSE && prevState == STATE_PAUSE ) {
                    	state    = STATE_DOT;
                    	prevState = STATE_DOT;
                    	endGame();
                    }
                    
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }
    
    // Displays the game over screen with the das statistics
   	public void displayOverScreen(){
   		String gameOverString = new String();
   		Form gameOver = new Form("Game Over");
   		
   		if ( score0 > score1 ) {
   			gameOverString = "Fizna bil das!\n\n";
   		} else {
   			gameOverString = "Khesarna aldas!\n\n";
   		}
   		
   		gameOverString 	+= "Your Score: " + score0 + "\n";
   		gameOverString += "CPU Score: " + score1 + "\n";
   		gameOverString += "Hands Won: " + dasHandsWon + "\n";
   		gameOverString += "Hands Lost: " + dasHandsLost + "\n";
   		gameOverString += "Aklas Won: " + dasAklasWon + "\n";
   		gameOverString += "By Player: " + dasPlayerAklasWon + "\n";
   		gameOverString += "Aklas Lost: " + dasAklasLost + "\n\n";
   		gameOverString += "Player Team\n";
   		
   		for( int i = 0; i < 5; i++){
   			gameOverString += "Roha" + (i+5) + ": " + dasPlayerRohas[i] + " Won: " + dasPlayerRohasWon[i] + "\n";
   		}
   		
   		gameOverString += "\nCPU Team\n";
   		for( int i = 0; i < 5; i++){
   			gameOverString += "Roha" + (i+5) + ": " + dasComputerRohas[i] + " Won: " + dasComputerRohasWon[i] + "\n";
   		}

   		gameOver.append( gameOverString );
   		gameOver.addCommand( KoatBu6.okCommand );
   		gameOver.setCommandListener( new MenuCommandListener(this));
   		KoatBu6.display.setCurrent( gameOver );
   		redrawScreen = 1;
   		// endGame adds the start command back to the canvas and sets STATE_DOT. The Form shown
   		// above stays on screen until its command is pressed.
   		endGame();
   	}
   	
	// The Main Menu display command listener.
    static class MenuCommandListener extends Thread implements CommandListener {
        private final Game game;
        
        MenuCommandListener(Game game) {
            this.game = game;
        }

        public void commandAction(Command c, Displayable d) {
            // Returns to the canvas in STATE_DOT, where Step counts down to the intro again. Both
            // states are set, so showNotify cannot restore a state that hideNotify stored.
            if ( c == KoatBu6.okCommand || c == KoatBu6.cancelCommand ) {
                prevState = STATE_DOT;
                KoatBu6.display.setCurrent(game);
                state = STATE_DOT;
            }
        }
    }
}
